/*
 * Positive-button handler for ExitDialog: notifies its OnExitListener, if one was given, before
 * cancelling the clicked dialog.
 */
package com.jalretix.ui.account2;

import android.content.DialogInterface;

class ExitConfirmListener  implements DialogInterface.OnClickListener {

	final ExitDialog dialog;

	ExitConfirmListener(ExitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// this.dialog is the ExitDialog wrapper, while the parameter dialog is the shown
		// AlertDialog.
		if (this.dialog.listener != null)
			this.dialog.listener.onDone();
		dialog.cancel();

	}
}
