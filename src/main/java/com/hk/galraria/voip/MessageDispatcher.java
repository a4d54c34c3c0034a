package com.hk.galraria.voip;

import com.android.ifs.StatusListener;
import com.jalretix.ui.navi2.NaviDialog;

class MessageDispatcher implements StatusListener {
    final MainActivity activity;

    MessageDispatcher(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Types 1, 4, 5 and 6 show arg1 as status on the main fragment. Type 2 shows arg1 in a
     * NaviDialog. Other types and arg2 are ignored.
     */
    @Override
    public void onEvent(int type, String arg1, String arg2) {
        switch (type) {
            case 1:
            case 4:
            case 5:
            case 6:
                if (activity.mainFragment != null) {
                    activity.mainFragment.setTitle(arg1, activity.mainFragment.isVisible());
                }
                break;

            case 2:
                new NaviDialog().showNavi(activity.getSupportFragmentManager(), arg1);
                break;
            default:
                break;
        }
    }
}
