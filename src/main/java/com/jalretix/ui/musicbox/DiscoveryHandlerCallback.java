/*
 * Turns handler message 0 from BluetoothPairFragment into a new Bluetooth discovery. It first
 * checks that the fragment is attached and that the manager, player and device all exist. It
 * returns false, so the Handler's own handleMessage runs as well.
 */
package com.jalretix.ui.musicbox;

import android.os.Handler;
import android.os.Message;

import com.actions.ibluz.factory.IBluzDevice;
import com.hk.galraria.voip.MainActivity;

class DiscoveryHandlerCallback implements Handler.Callback {
	final BluetoothPairFragment fragment;

	DiscoveryHandlerCallback(BluetoothPairFragment outer) {
		fragment = outer;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0 && fragment.getActivity() != null) {
			if (((MainActivity) fragment.getActivity()).bluetoothManager != null
					&& ((MainActivity) fragment.getActivity()).bluetoothManager
							.getPlayer() != null) {
				IBluzDevice device = ((MainActivity) fragment.getActivity()).bluetoothManager
						.getPlayer().getBluzDevice();
				if (device != null) {
					device.startDiscovery();
				}
			}
		}
		return false;
	}

}
