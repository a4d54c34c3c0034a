package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;

import com.actions.ibluz.connection.Connection;

/**
 * Stand-in for the Actions SDK's box device: discovery and the links to one box. Connection
 * states: 1 A2DP connected, 2 A2DP connecting, 3 disconnected, 4 A2DP connect failed, 5 pairing,
 * 11 data connected, 12 data connecting, 14 data connect failed.
 */
public interface IBluzDevice {

	interface OnConnectionListener {
		void onConnected(BluetoothDevice device);

		void onDisconnected(BluetoothDevice device);
	}

	interface OnDiscoveryListener {
		void onConnectionStateChanged(BluetoothDevice device, int state);

		void onDiscoveryStarted();

		void onDiscoveryFinished();

		void onFound(BluetoothDevice device);
	}

	Connection getIO();

	void connect(BluetoothDevice device);

	void disconnect(BluetoothDevice device);

	void retry(BluetoothDevice device);

	void startDiscovery();

	boolean isEnabled();

	void enable();

	BluetoothDevice getConnectedDevice();

	BluetoothDevice getConnectedA2dpDevice();

	void setOnConnectionListener(OnConnectionListener listener);

	void setOnDiscoveryListener(OnDiscoveryListener listener);

	void release();
}
