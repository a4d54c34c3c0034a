/*
 * Positive button of the disconnect dialog. It gets the player's IBluzDevice through the adapter's
 * fragment and, if that object exists, disconnects its currently connected device. The dialog is
 * then dismissed in either case.
 */
package com.jalretix.ui.musicbox;

import android.content.DialogInterface;

import com.actions.ibluz.factory.IBluzDevice;
import com.hk.galraria.voip.MainActivity;

class DisconnectConfirmListener implements  DialogInterface.OnClickListener {
	final DeviceListAdapter adapter;

	DisconnectConfirmListener(DeviceListAdapter outer) {
		adapter = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IBluzDevice device = ((MainActivity) adapter.fragment.getActivity()).bluetoothManager
				.getPlayer().getBluzDevice();
		if (device != null) {
			device.disconnect(device.getConnectedDevice());
		}
		dialog.dismiss();
	}
}
