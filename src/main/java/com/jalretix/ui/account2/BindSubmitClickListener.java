/*
 * Submit click on the bind form; the checks and the bind request run in submitBind.
 */
package com.jalretix.ui.account2;

import android.view.View;

class BindSubmitClickListener implements View.OnClickListener {
	final SubBindPage owner;

	BindSubmitClickListener(SubBindPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.submitBind();
	}
}
