/*
 * Positive-button handler for the login prompt: casts the host activity to NavListener, calls
 * startLogin, then cancels the dialog.
 */
package com.hk.galraria.voip;

import android.content.DialogInterface;

class LoginPromptOkListener implements DialogInterface.OnClickListener {
	final LoginPromptDialog dialog;

	LoginPromptOkListener(LoginPromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		((NavListener) this.dialog.getActivity()).startLogin();
		dialog.cancel();
	}
}
