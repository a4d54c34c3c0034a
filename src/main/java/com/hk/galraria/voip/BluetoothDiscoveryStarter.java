/*
 * Reacts to a DevWarnListener change by starting Bluetooth discovery when the adapter is enabled,
 * then always returning to the main fragment.
 */
package com.hk.galraria.voip;

import com.jalretix.ui2.devwarn.DevWarnListener;

class BluetoothDiscoveryStarter implements DevWarnListener {
  final MainActivity activity;

  BluetoothDiscoveryStarter(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onChanged() {
      if (activity.bluetoothManager.player.getAdapter().isEnabled()) {
          activity.bluetoothManager.player.getAdapter().startDiscovery();
      }
      activity.showMainFragment();
  }
}
