/*
 * Negative-button handler for the Bluetooth connect prompt: it only cancels the dialog, with no
 * call to the host activity.
 */
package com.hk.galraria.voip;

import android.content.DialogInterface;

class BluetoothConnectCancelListener implements DialogInterface.OnClickListener {
	final BluetoothConnectDialog dialog;

	BluetoothConnectCancelListener(BluetoothConnectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
