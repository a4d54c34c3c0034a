/*
 * Handles taps on device rows. A row in state 11 opens the adapter's disconnect confirmation. Any
 * other row asks the player's IBluzDevice to connect to that row's device, but only when the
 * device object exists; the device is looked up again through the fragment's MainActivity on each
 * tap.
 */
package com.jalretix.ui.musicbox;

import android.view.View;
import android.widget.AdapterView;

import com.actions.ibluz.factory.IBluzDevice;
import com.hk.galraria.voip.MainActivity;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final BluetoothPairFragment fragment;

	DeviceItemClickListener(BluetoothPairFragment outer) {
		fragment = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BluetoothDeviceItem item = (BluetoothDeviceItem) parent
				.getItemAtPosition(position);
		if (item != null) {
			if (item.state == 11) {
				fragment.deviceAdapter.showDisconnectDialog();
			} else {

				IBluzDevice device = ((MainActivity) fragment.getActivity()).bluetoothManager
						.getPlayer().getBluzDevice();
				if (device != null) {
					device.connect(item.device);
				}
			}
		}
	}
}
