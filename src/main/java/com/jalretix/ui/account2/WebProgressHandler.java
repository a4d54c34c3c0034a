/*
 * Applies web page loading events to the recharge fragment's progress bar on the thread whose
 * Looper it was created on; unknown codes are ignored.
 */
package com.jalretix.ui.account2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebProgressHandler   extends Handler {

	final RechargeFragment webFragment;

	WebProgressHandler(RechargeFragment webFragment) {
		this.webFragment = webFragment;
	}

	// 1: progress update, 2: page started, 3: page finished
	@Override
	public void handleMessage(Message msg) {
		// Progress in arg1, 0 to 100, comes from WebChromeClientImpl.
		if (msg.what == 1)
			webFragment.progressBar.setProgress(msg.arg1);
		else if (msg.what == 2)
			webFragment.progressBar.setVisibility(View.VISIBLE);
		else if (msg.what == 3)
			webFragment.progressBar.setVisibility(View.GONE);
	}

}
