package com.jalretix.ui.mapsearch;

import android.os.Handler;
import android.os.Message;

class HandlerCallback implements Handler.Callback {

	final SendNaviFragment fragment;
	
	HandlerCallback(SendNaviFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Every message shows the same status. Returning false lets the Handler's own handleMessage
	 * run too.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		fragment.showStatus("正在创建导航......");
		return false;
	}
}
