/*
 * Negative button of the fragment's enable-Bluetooth dialog; it closes the dialog through the
 * fragment, which also clears the stored dialog reference.
 */
package com.jalretix.ui.musicbox;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final BluetoothPairFragment fragment;

	CancelDialogClickListener(BluetoothPairFragment outer) {
		fragment = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.dismissDialog();

	}
}
