/*
 * Closes the owning activity through its closeActivity method whenever the back button view is
 * clicked.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.view.View;

// 返回按钮点击事件
class BackClickListener implements View.OnClickListener {
	final SUActivity activity;

	BackClickListener(SUActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.closeActivity();
	}
}
