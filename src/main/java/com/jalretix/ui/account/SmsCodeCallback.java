/*
 * Relays the SMS-code request's progress into SmsCodeDialog; a failure keeps the service's
 * description up for 5 seconds before message 0, a success shows a sent message for 2 seconds
 * before message 1.
 */
package com.jalretix.ui.account;

import com.android.ifs.RequestCallback;

class SmsCodeCallback implements RequestCallback {
	final SmsCodeDialog owner;

	SmsCodeCallback(SmsCodeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean succ, int resultCode, String desc, String resultData) {
		if (!succ) {
			owner.progressDialog.setMessage(desc);
			owner.handler.sendEmptyMessageDelayed(0, 5000);
			return;
		}
		owner.progressDialog.setMessage("验证码发送成功");
		owner.handler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	public void onStartRequst() {
		owner.progressDialog.setMessage("短信验证码发送中...");
	}
}
