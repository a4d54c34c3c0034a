/*
 * Get-code click on the bind form; it starts a verification code request through
 * requestVerifyCode.
 */
package com.jalretix.ui.account2;

import android.view.View;

class CodeRequestClickListener implements View.OnClickListener {
	final SubBindPage owner;

	CodeRequestClickListener(SubBindPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.requestVerifyCode();
	}
}
