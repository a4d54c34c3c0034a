package com.jalretix.ui.findcar2;

import android.os.Handler;
import android.os.Message;

class TimerCallback implements Handler.Callback {

	TimerCallback(CarFinderFragment provider){
		this.owner = provider;
	}

	final CarFinderFragment owner;
	// Refreshes the content unless the sound-settings view is showing, then polls again after 500 ms
	@Override
	public boolean handleMessage(Message msg) {
		if(owner.soundSettingView == null || owner.contentLayout == null){
			owner.refreshCurrentView();
		} else {
		if(owner.soundSettingView.getId() != owner.contentLayout.getChildAt(0).getId()){
			owner.refreshCurrentView();
		}
		}
		// Re-arms on every tick, so only stopTimer's removeMessages ends the loop.
		owner.timerHandler.sendEmptyMessageDelayed(0, 500);
		return false;
	}

}
