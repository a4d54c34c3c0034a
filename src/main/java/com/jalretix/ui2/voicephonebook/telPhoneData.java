package com.jalretix.ui2.voicephonebook;

import android.os.Parcel;
import android.os.Parcelable;

public class telPhoneData implements Parcelable {
    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
