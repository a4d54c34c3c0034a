/*
 * Confirm click on the password screen; it runs the local checks and the change request through
 * submit.
 */
package com.jalretix.ui.account2;

import android.view.View;

class PwdSubmitClickListener implements View.OnClickListener {
	final PwdChangeFragment fragment;

	PwdSubmitClickListener(PwdChangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submit();
	}

}
