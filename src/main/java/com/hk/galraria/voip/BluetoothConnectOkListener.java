/*
 * Positive-button handler for the Bluetooth connect prompt: it casts the host activity to
 * NavListener, calls connectBluetooth, then cancels the dialog.
 */
package com.hk.galraria.voip;

import android.content.DialogInterface;

class BluetoothConnectOkListener implements DialogInterface.OnClickListener {
	final BluetoothConnectDialog dialog;

	BluetoothConnectOkListener(BluetoothConnectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		((NavListener) this.dialog.getActivity()).connectBluetooth();
		dialog.cancel();
	}
}
