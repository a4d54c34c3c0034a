/*
 * Shows a fixed status text in red for any message posted to SendNaviFragment's handler. Returning
 * false lets Handler run its own handleMessage as well.
 */
package com.jalretix.ui.mapsearch;

import android.os.Handler;
import android.os.Message;

class StatusHandlerCallback implements Handler.Callback {

	final SendNaviFragment fragment;
	
	StatusHandlerCallback(SendNaviFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		fragment.showStatus("正在创建导航......");
		return false;
	}
}
