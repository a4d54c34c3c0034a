/*
 * Relays the login request's progress into LoginDialog: failure shows the service's description
 * and posts message 0, success shows a success text and posts message 1, each after 2 seconds for
 * LoginHandler.
 */
package com.jalretix.ui.account;

import com.android.ifs.RequestCallback;

class LoginCallback implements RequestCallback {
	final LoginDialog owner;

	LoginCallback(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean succ, int resultCode, String desc,
			String resultData) {
		if (!succ) {
			owner.progressDialog.setMessage(desc);
			owner.handler.sendEmptyMessageDelayed(0, 2000);
			return;
		}
		owner.progressDialog.setMessage("登录成功,正在进入系统中");
		owner.handler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	public void onStartRequst() {
		owner.progressDialog.setMessage("登录中...");
	}
}
