/*
 * The bind form passes this to VerifyCodeTask; its callback does nothing.
 */
package com.jalretix.ui.account2;

class NoOpCallback implements SimpleCallback {
	final SubBindPage owner;

	NoOpCallback(SubBindPage owner) {
		this.owner = owner;
	}

	@Override
	public void onCallback() {
		// 验证码发送后无需处理
	}
}
