/*
 * Shows the progress of a phone bind on the task's dialog. It queues message 0 to the task's
 * handler on failure, or message 1 on success.
 */
package com.jalretix.ui.account2;

import com.android.ifs.RequestCallback;
import com.hk.galraria.voip.MainActivity;

class PhoneBindResultCallback implements RequestCallback {
	final PhoneBindTask task;
	private final int index;
	private final String phone;

	PhoneBindResultCallback(PhoneBindTask task, int index, String phone) {
		this.task = task;
		this.index = index;
		this.phone = phone;
	}

	@Override
	public void onResult(boolean success, int code, String msg, String extra) {
		if (!success) {
			task.dialog.setMessage(msg);
			// After a failure the server text stays visible for 3000 ms, longer than the 2000 ms
			// used after success.
			task.handler.sendEmptyMessageDelayed(0, 3000);
		} else {
			MainActivity act = (MainActivity) this.task.fragment.getActivity();

			// The slot is updated through phoneService before message 1 is queued. Message 1 can
			// lead, through the task's listener, to a list refresh that reads the numbers back
			// with getPhone.
			act.phoneService.setPhone(index, phone);

			if (msg != null && msg.length() > 0) {
				task.dialog.setMessage(msg);
			} else {
				task.dialog.setMessage("更改绑定成功");
			}
			task.handler.sendEmptyMessageDelayed(1, 2000);

		}
	}

	@Override
	public void onStartRequst() {
		task.dialog.setMessage("绑定号码更改中...");
	}
}
