/*
 * Runs TaskPoller's scheduled steps, and ignores every message once the poller is stopped or has
 * no fragment.
 */
package com.jalretix.ui.mapsearch;

import android.os.Handler;
import android.os.Message;

class TaskHandlerCallback implements Handler.Callback {
	final TaskPoller poller;

	TaskHandlerCallback(TaskPoller poller) {
		this.poller = poller;
	}

	/**
	 * 0 关闭提示框
	 * 1 查询计单状态
	 * 2 监测响应超时(30秒)
	 */
	@Override
	public boolean handleMessage(Message message) {
		if (poller.fragment==null || poller.stopped) {
			return false;
		}
		switch(message.what){
		case 0:
			if (poller.dialog.isShowing()) {
				poller.dialog.cancel();
			}
			break;
		case 1:
			// Each status query re-arms a 30-second timeout, and any older pending message 2 is
			// removed first, so only the latest query's deadline can close the dialog.
			poller.queryTask();
			if (poller.handler.hasMessages(2)) {
				poller.handler.removeMessages(2);
			}
			poller.handler.sendEmptyMessageDelayed(2, 30000);
			break;
		case 2:
			if (poller.dialog.isShowing()) {
				poller.dialog.cancel();
			}
			break;
		}
		return false;		
	}
}
