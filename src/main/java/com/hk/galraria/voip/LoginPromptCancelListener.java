/*
 * Negative-button handler for the login prompt: it only cancels the dialog and does not touch the
 * host activity.
 */
package com.hk.galraria.voip;

import android.content.DialogInterface;

class LoginPromptCancelListener implements DialogInterface.OnClickListener {
	final LoginPromptDialog dialog;

	LoginPromptCancelListener(LoginPromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
