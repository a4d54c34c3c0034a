/*
 * Positive-button handler for LogoutDialog that logs out through the activity's phoneService,
 * notifies the listener, then cancels the dialog.
 */
package com.jalretix.ui.account2;

import android.content.DialogInterface;

import com.hk.galraria.voip.MainActivity;

class LogoutConfirmListener  implements DialogInterface.OnClickListener {

	final LogoutDialog dialog;

	LogoutConfirmListener(LogoutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each link is checked, so a detached fragment or missing phoneService skips the logout
		// but still lets the listener run and the dialog close.
		if (this.dialog.fragment != null
				&& this.dialog.fragment.getActivity() != null
				&& ((MainActivity) this.dialog.fragment.getActivity()).phoneService != null)
			((MainActivity) this.dialog.fragment.getActivity()).phoneService
					.logout(true);
		if (this.dialog.listener != null)
			this.dialog.listener.onDone();
		dialog.cancel();

	}
}
