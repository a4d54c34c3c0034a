package com.hk.galraria.voip;

class HomeNetworkListener implements NetworkStateListener {
    final MainActivity activity;

    HomeNetworkListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The fragment also receives whether it is currently visible.
     */
    @Override
    public void onNetworkChanged(boolean connected) {
        if (activity.mainFragment != null) {
            activity.mainFragment.setNetworkConnected(connected, activity.mainFragment.isVisible());
        }
    }

    /**
     * Phone setup is rechecked whenever the network returns, unless the user info screen is showing.
     */
    @Override
    public void onNetworkAvailable() {
        if (activity.userInfoFragment == null || !activity.userInfoFragment.isVisible()) {
            activity.autoLoginIfLoggedOut();
        }
    }
}
