/*
 * Builds and at once shows an exit confirmation alert for a fragment; OK runs ExitConfirmListener,
 * which calls the stored listener, and Cancel runs ExitCancelListener.
 */
package com.jalretix.ui.account2;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.hk.galraria.zzx.R;

public class ExitDialog {
	Fragment fragment = null;
	AlertDialog.Builder dialogBuilder = null;
	OnExitListener listener = null;

	public ExitDialog(Fragment fragment, OnExitListener listener) {
		this.fragment = fragment;
		this.listener = listener;
		// The fragment must be attached, since its activity supplies the dialog's context.
		dialogBuilder = new AlertDialog.Builder(this.fragment.getActivity());
		dialogBuilder.setIcon(R.drawable.ic_launcher)
				.setTitle(
						this.fragment.getString(R.string.logout_account_title))
				.setMessage(
						this.fragment.getString(R.string.exist_app)
								+ this.fragment.getString(R.string.app_name))
				.setPositiveButton(android.R.string.ok,
						new ExitConfirmListener(this))
				.setNegativeButton(android.R.string.cancel,
						new ExitCancelListener(this));

		dialogBuilder.show();
	}
}
