/*
 * Pairs one Bluetooth device with the integer state code the device list draws.
 */
package com.jalretix.ui.musicbox;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceItem {
	public BluetoothDeviceItem(BluetoothDevice d, int s) {
		device = d;
		state = s;
	}

	public BluetoothDevice device;
	public int state;
}
