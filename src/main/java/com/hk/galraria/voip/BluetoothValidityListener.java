/*
 * Receives the device qualification result and records it in activity.btReady. On a failed check
 * it ends the session: it leaves a visible music list, saves the connected device's address,
 * disconnects the device, then reports the error.
 */
package com.hk.galraria.voip;

import android.widget.Toast;

import com.actions.ibluz.factory.IBluzDevice;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.musicbox.QualificationCallback;

class BluetoothValidityListener implements QualificationCallback {
    final MainActivity activity;

    BluetoothValidityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQualified(long errno, boolean valid) {
        activity.btReady = valid;
        if (!valid) {
            if (activity.musicListFragment != null && activity.musicListFragment.isVisible()) {
                activity.musicListFragment.getFragmentManager().popBackStack();
            }
            IBluzDevice iBluzDevice = activity.bluetoothManager.player.getBluzDevice();
            if (iBluzDevice != null) {
                PreferenceUtil.putPreference(activity, "key_bt_uuid_erro", iBluzDevice.getConnectedDevice().getAddress());
                iBluzDevice.disconnect(iBluzDevice.getConnectedDevice());
            }
            // For errno 3 the message is the btdev_unvalidity text followed by [3]; the same text
            // is shown as a long toast (duration 1 is LENGTH_LONG) and logged.
            String msg = new StringBuilder(activity.getString(R.string.btdev_unvalidity)).append("[").append(errno).append("]").toString();
            Toast.makeText(activity, msg, 1).show();
            activity.saveLog(msg);
        }
    }
}
