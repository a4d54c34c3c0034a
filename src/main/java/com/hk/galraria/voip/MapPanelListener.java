package com.hk.galraria.voip;

class MapPanelListener implements NetworkStateListener {
    final MainActivity activity;

    MapPanelListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The fragment also receives whether it is currently visible.
     */
    @Override
    public void onNetworkChanged(boolean connected) {
        if (activity.callFragment != null) {
            activity.callFragment.setNetPromptVisible(connected, activity.callFragment.isVisible());
        }
    }

    /**
     * Phone setup is rechecked whenever the network returns, unless the dial fragment is showing.
     */
    @Override
    public void onNetworkAvailable() {
        if (activity.dialFragment == null || !activity.dialFragment.isVisible()) {
            activity.checkPhoneSetup();
        }
    }
}
