/*
 * Relays the password-reset request's progress into ResetPasswordDialog: failure shows the
 * service's description and posts message 0, success shows a done message and posts message 1,
 * each after 2 seconds for ResetPasswordHandler.
 */
package com.jalretix.ui.account;

import com.android.ifs.RequestCallback;

class ResetPasswordCallback implements RequestCallback {
	final ResetPasswordDialog owner;

	ResetPasswordCallback(ResetPasswordDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean succ, int resultCode, String desc, String resultData) {
		if (!succ) {
			owner.progressDialog.setMessage(desc);
			owner.handler.sendEmptyMessageDelayed(0, 2000);
			return;
		}
		owner.progressDialog.setMessage("密码重置成功");
		owner.handler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	public void onStartRequst() {
		owner.progressDialog.setMessage("密码重置中...");
	}
}
