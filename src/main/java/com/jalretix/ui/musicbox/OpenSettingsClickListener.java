/*
 * Positive button of the enable-Bluetooth dialog. It clears the fragment's dialog reference and
 * then opens the system Bluetooth settings screen in a new task.
 */
package com.jalretix.ui.musicbox;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {
	final BluetoothPairFragment fragment;

	OpenSettingsClickListener(BluetoothPairFragment outer) {
		fragment = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.dismissDialog();
		final Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.getActivity().startActivity(intent);

	}
}
