/*
 * Handles a tap on a suggestion row by returning that suggestion to the calling activity and
 * closing this one.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;

// 搜索结果项点击事件
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final SUActivity activity;

    SuggestionItemClickListener(SUActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SuggestionInfo info = activity.poiAdapter.getSuggestion(position);
        //通过Intent传值
        Intent intent = new Intent();
        // The caller reads the chosen suggestion back under the key data.
        intent.putExtra("data", info);
        // Result code 100 marks a chosen suggestion for the caller's result handling.
        activity.setResult(100, intent);
        activity.finish();
    }
}
