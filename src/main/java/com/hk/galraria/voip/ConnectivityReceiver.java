/*
 * Broadcast receiver that NetworkStateMonitor registers for connectivity changes; every broadcast,
 * whatever its extras, makes the monitor recheck the network itself.
 */
package com.hk.galraria.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
    final NetworkStateMonitor monitor;

    ConnectivityReceiver(NetworkStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.checkConnectivity();
    }
}
