/*
 * Shows the progress and result of a verification-code send on the holder's dialog. It then queues
 * a handler message 2000 ms later: 0 after a failure, 1 after success.
 */
package com.jalretix.ui.account;

import com.android.ifs.RequestCallback;

class CodeSendCallback implements RequestCallback {

	final SendCodeRequest holder;

	CodeSendCallback(SendCodeRequest holder) {
		this.holder = holder;
	}

	@Override
	public void onResult(boolean success, int code, String msg, String extra) {
		if (!success) {
			holder.dialog.setMessage(msg);
			holder.handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			holder.dialog.setMessage("验证码发送成功");
			holder.handler.sendEmptyMessageDelayed(1, 2000);
		}
	}

	@Override
	public void onStartRequst() {
		holder.dialog.setMessage("发送验证码中...");
	}

}
