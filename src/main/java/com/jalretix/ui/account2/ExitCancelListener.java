/*
 * Negative-button handler for ExitDialog that just cancels the clicked dialog without notifying
 * any listener.
 */
package com.jalretix.ui.account2;

import android.content.DialogInterface;

class ExitCancelListener  implements DialogInterface.OnClickListener {

	final ExitDialog dialog ;

	ExitCancelListener(ExitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
