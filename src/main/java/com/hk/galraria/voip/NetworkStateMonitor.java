/*
 * Tracks whether any network is connected and reports it to one listener. start stores the
 * listener, registers a ConnectivityReceiver and reports the current state at once. Each broadcast
 * then runs checkConnectivity, and stop unregisters the receiver and drops the listener.
 */
package com.hk.galraria.voip;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateMonitor {

	private int connectionState = -1; // -1 unknown, 1 connected, 0 disconnected

	private ConnectivityReceiver receiver = null;

	private Context context = null;

	private NetworkStateListener listener = null;

	public NetworkStateMonitor(Context context) {
		this.context = context;
	}

	private void setReceiverRegistered(boolean registered) {
		if (receiver == null) {
			receiver = new ConnectivityReceiver(this);
		}
		if (registered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(receiver, filter);
		} else {
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered, as happens when stop runs before start.
			context.unregisterReceiver(receiver);
		}
	}

	private boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo[] info = manager.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	final void checkConnectivity() {
		int newConnectionState = (isNetworkConnected() ? 1 : 0);

		// Example: from -1, a connected check sets 1, fires onNetworkAvailable, then
		// onNetworkChanged(true); a second connected check fires only onNetworkChanged(true).
		if (newConnectionState != connectionState) {
			connectionState = newConnectionState;
			if (connectionState == 1 && listener != null) {
				listener.onNetworkAvailable();
			}
		}
		if (listener != null) {
			listener.onNetworkChanged(connectionState == 1);
		}
	}

	public void stop() {
		setReceiverRegistered(false);
		this.listener = null;
	}

	public void start(NetworkStateListener listener) {
		this.listener = listener;
		setReceiverRegistered(true);
		// connectionState is not updated here, so the first broadcast after start can still fire
		// onNetworkAvailable.
		int conn = isNetworkConnected() ? 1 : 0;
		if (this.listener != null) {
			this.listener.onNetworkChanged(conn == 1);
		}
	}
}
