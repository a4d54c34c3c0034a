/*
 * Sets up process-wide services once, before any activity starts: the update APK directory, the
 * Baidu map SDK, iFlytek speech with the app id from resources, an empty shared music list and a
 * crash handler.
 */
package com.hk.galraria.voip;

import android.app.Application;
import android.os.Environment;

import com.android.util.CrashHandler;
import com.baidu.mapapi.SDKInitializer;
import com.hk.galraria.zzx.R;
import com.iflytek.cloud.SpeechUtility;
import com.jalretix.ui.musicbox.MusicEntry;
import com.jalretix.ui.update.UpdateUtils;

import java.util.ArrayList;
import java.util.List;

public class myApplication extends Application {
    private List<MusicEntry> musicList;


    /**
     * Returns the live list itself, so changes made by one caller are seen by every other.
     */
    public List<MusicEntry> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<MusicEntry> musicList) {
        this.musicList = musicList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UpdateUtils.ensureApkDir(this);
        SDKInitializer.initialize(this);
        SpeechUtility.createUtility(this, "appid=" + this.getString(R.string.voicenavi_app_id));
        musicList = new ArrayList<MusicEntry>();

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        String crashdir=Environment.getExternalStorageDirectory()+"/vendordata/"+this.getPackageName()+"/log/";
        // Crash logs go to vendordata/<package>/log/ under external storage.
        crashHandler.init(getApplicationContext(),crashdir);


    }
}
