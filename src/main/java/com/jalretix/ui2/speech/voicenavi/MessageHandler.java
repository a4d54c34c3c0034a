/*
 * Dispatches handler messages by their what code to the activity, driving the voice navigation
 * dialogue on the handler's thread. Codes 0 to 3 start engine setup or report init results, with
 * arg1 1 meaning success. The remaining codes first store what into activity.state, which the
 * speech and search callbacks read to decide which message to post next. arg1 carries a prompt
 * variant or a success flag, depending on the code.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.os.Handler;
import android.os.Message;

// 主消息处理器
class MessageHandler implements Handler.Callback {
    final SUActivity activity;

    MessageHandler(SUActivity activity) {
        this.activity = activity;
    }

    // 消息处理回调函数
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 2: // 语音理解初始化结果
                // 语音理解服务初始化结果回调
                activity.onSuLoaded(message.arg1 == 1);
                break;
            case 3: // 语音合成初始化结果
                // 语音合成服务初始化结果回调
                activity.onTtsLoaded(message.arg1 == 1);
                break;
            case 1: // 开始录音
                activity.initUnderstander();
                break;
            case 0: // 开始提示
                activity.initSynthesizer();
                break;
            case 4: // 监听接口无结果
                // state is set before the call so that callbacks fired by what follows read this
                // phase.
                activity.state = message.what;
                activity.askWhereTo(message.arg1);
                break;
            case 16: // 监听选择
                activity.state = message.what;
                activity.startListening();
                break;
            case 17: // 选择搜索结果项
                activity.state = message.what;
                // Uses the index already stored in selectedIndex, not an argument from the
                // message.
                activity.onSuggestionSelected(activity.selectedIndex);
                break;
            case 9: // 开始语音提示
                activity.state = message.what;
                activity.speakPrompt(message.arg1);
                break;
            case 6: // 搜索联想
                activity.state = message.what;
                activity.searchSuggestions();
                break;
            case 8: // 开始动画提示
                activity.state = message.what;
                activity.showSearchingPrompt();
                break;
            case 7: // 搜索完成
                activity.state = message.what;
                activity.onSearchCompleted(message.arg1 == 1);
                break;
            case 5: // 监听开始
                activity.state = message.what;
                activity.resumeListening();
                break;
        }
        // Returning false tells Handler the message was not consumed, so Handler's own
        // handleMessage still runs after this callback.
        return false;
    }
}
