package com.jalretix.ui2.voicephonebook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable type with no fields. writeToParcel writes nothing, and createFromParcel returns a
 * fresh instance without reading the parcel.
 */
public class telPhoneData implements Parcelable {
    public static final Creator<telPhoneData> CREATOR = new Creator<telPhoneData>() {
        @Override
        public telPhoneData createFromParcel(Parcel source) {
            return new telPhoneData();
        }

        @Override
        public telPhoneData[] newArray(int size) {
            return new telPhoneData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
