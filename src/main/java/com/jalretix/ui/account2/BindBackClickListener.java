/*
 * Title-bar back click for the bind screen; BindPhoneFragment decides whether to leave the screen
 * or go back one page.
 */
package com.jalretix.ui.account2;

import android.view.View;

class BindBackClickListener implements View.OnClickListener {
	final BindPhoneFragment fragment;

	BindBackClickListener(BindPhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.handleBack();
	}
}
