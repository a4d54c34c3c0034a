/*
 * Negative-button handler for the exit prompt; it does nothing, and AlertDialog dismisses itself
 * after the button click.
 */
package com.hk.galraria.voip;

import android.content.DialogInterface;

class ExitConfirmCancelListener implements DialogInterface.OnClickListener {
	final ExitConfirmDialog dialog;

	ExitConfirmCancelListener(ExitConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
