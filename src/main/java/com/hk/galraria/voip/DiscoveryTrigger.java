package com.hk.galraria.voip;

class DiscoveryTrigger implements TimerListener {
    final MainActivity activity;

    DiscoveryTrigger(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A connect attempt may run on every tick. The discoveryChecked flag makes discovery one-shot: once
     * set, later ticks skip it even if discovery never ran.
     */
    @Override
    public void onTick() {
        if (activity.isBluetoothOn() && activity.isBindingReady() && activity.carLocationHelper != null) {
            activity.carLocationHelper.saveFixIfValid();
        }
        if (activity.bluetoothManager != null && !activity.discoveryChecked) {
            activity.discoveryChecked = true;
            if (!activity.isBtConnected() && activity.isBindingReady()) {
                activity.bluetoothManager.player.getAdapter().startDiscovery();
            }
        }
    }
 }
