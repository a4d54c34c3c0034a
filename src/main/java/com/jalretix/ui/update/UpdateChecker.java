/*
 * Runs a silent version check through MainActivity's phoneService and, when the server reports a
 * newer version, shows UpdateNoticeDialog.
 */
package com.jalretix.ui.update;

import com.hk.galraria.voip.MainActivity;

import org.json.JSONException;

public class UpdateChecker {
    MainActivity activity;
    /**
     * Static, so one successful response, recorded by CheckCallback, stops further checks for
     * every instance until a new UpdateChecker resets it.
     */
    static boolean checked = false;

    public UpdateChecker(MainActivity context) {
        this.activity = context;
        checked = false;
    }

    public void check() {
        if (!checked) {
            // checked is set only once a response arrives, so calls made while a request is still
            // pending each send another one.
            this.activity.phoneService.requestVersionUpdate(new CheckCallback(this));
        }

    }

    protected boolean handleResponse(String response)
            throws JSONException {
        if (response == null)
            return false;
        AppInfo appInfo = new AppInfo();
        appInfo.fromJson(response);
        if (UpdateUtils.isNewerVersion(this.activity, appInfo.versionCode)) {
            UpdateNoticeDialog dialog = new UpdateNoticeDialog();
            dialog.showNotice(this.activity.getSupportFragmentManager(),
                    appInfo.description, appInfo.versionName,
                    appInfo.versionCode, appInfo.downloadUrl);
        }
        return true;
    }
}
