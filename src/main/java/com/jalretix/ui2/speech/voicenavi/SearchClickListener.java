package com.jalretix.ui2.speech.voicenavi;

import android.view.View;

// 搜索模块点击事件
class SearchClickListener implements View.OnClickListener {
	final SUActivity activity;

	SearchClickListener(SUActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any click closes the activity; the view is not inspected.
	 */
	public void onClick(View view) {
		activity.closeActivity();
	}
}
