/*
 * Shows the SMS code request's progress and result in the task's dialog and schedules its closing.
 */
package com.jalretix.ui.account2;

import com.android.ifs.RequestCallback;

class VerifyCodeListener implements RequestCallback {

	final VerifyCodeTask task;

	VerifyCodeListener(VerifyCodeTask  task) {
		this.task = task;
	}

	@Override
	public void onStartRequst() {
		task.progressDialog.setMessage("获取验证码中...");
	}

	@Override
	public void onResult(boolean result, int code, String info, String output) {

		if (!result) {
			task.progressDialog.setMessage(info);
			task.handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// On success, non-empty info replaces the default sent message, while null or empty
			// info falls back to it; code 1 follows after 3000 ms.
			if (info != null && info.length() > 0)
				task.progressDialog.setMessage(info);
			else
				task.progressDialog.setMessage("验证码已经发送主号上");
			task.handler.sendEmptyMessageDelayed(1, 3000);
		}
	}
}
