/*
 * Positive-button handler for the exit prompt: casts the host activity to ExitConfirmCallback and
 * calls onExitConfirmed; a host that does not implement it throws ClassCastException.
 */
package com.hk.galraria.voip;

import android.content.DialogInterface;

class ExitConfirmOkListener implements DialogInterface.OnClickListener {
	final ExitConfirmDialog dialog;

	ExitConfirmOkListener(ExitConfirmDialog dialog) {


		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		((ExitConfirmCallback) this.dialog.getActivity()).onExitConfirmed();
	}
}
