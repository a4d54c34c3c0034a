/*
 * Builds and at once shows a logout confirmation alert for a fragment, wiring OK to
 * LogoutConfirmListener and Cancel to LogoutCancelListener, which read this object's fragment and
 * listener fields.
 */
package com.jalretix.ui.account2;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.hk.galraria.zzx.R;

public class LogoutDialog {

	Fragment fragment = null;
	AlertDialog.Builder dialogBuilder = null;
	OnLogoutListener listener = null;

	public LogoutDialog(Fragment fragment, OnLogoutListener listener) {
		this.fragment = fragment;
		this.listener = listener;
		// The fragment must be attached here, since getActivity supplies the dialog context; the
		// confirm listener checks this again later.
		dialogBuilder = new AlertDialog.Builder(this.fragment.getActivity());
		dialogBuilder.setIcon(R.drawable.ic_launcher)
				.setTitle(
						this.fragment.getString(R.string.logout_account_title))
				.setMessage(this.fragment.getString(R.string.logout_account))
				.setPositiveButton(android.R.string.ok,
						new LogoutConfirmListener(this))
				.setNegativeButton(android.R.string.cancel,
						new LogoutCancelListener(this));

		dialogBuilder.show();
	}
}
