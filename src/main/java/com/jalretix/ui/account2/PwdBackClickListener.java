/*
 * Title-bar back click for the password screen; it pops the screen through goBack.
 */
package com.jalretix.ui.account2;

import android.view.View;

class PwdBackClickListener implements View.OnClickListener {
	final PwdChangeFragment fragment;

	PwdBackClickListener(PwdChangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.goBack();
	}
}
