/*
 * Negative-button handler for LogoutDialog that cancels the clicked dialog and neither logs out
 * nor notifies the listener.
 */
package com.jalretix.ui.account2;

import android.content.DialogInterface;

class LogoutCancelListener  implements DialogInterface.OnClickListener {

	final LogoutDialog dialog;

	LogoutCancelListener(LogoutDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
