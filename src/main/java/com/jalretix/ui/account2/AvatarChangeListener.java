/*
 * Receives the avatar upload's request callbacks and shows each stage in the task's progress
 * dialog, then schedules the dialog to close through the task's handler.
 */
package com.jalretix.ui.account2;

import com.android.ifs.RequestCallback;

class AvatarChangeListener implements RequestCallback {

	final AvatarChangeTask  task;

	AvatarChangeListener(AvatarChangeTask  task) {
		this.task = task;
	}

	@Override
	public void onStartRequst() {
		task.progressDialog.setMessage("头像修改中...");
	}

	@Override
	public void onResult(boolean result, int code, String info, String output) {

		if (!result) {
			task.progressDialog.setMessage(info);
			// Failure posts code 0 after 4000 ms, so the error text stays up twice as long as the
			// 2000 ms success message.
			task.handler.sendEmptyMessageDelayed(0, 4000);
		} else {
			task.progressDialog.setMessage("头像修改成功");
			task.handler.sendEmptyMessageDelayed(1, 2000);
		}
	}
}
