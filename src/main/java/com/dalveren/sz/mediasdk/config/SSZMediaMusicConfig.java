package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Music part of a media job's configuration: the music library's tabs.
 */
@Keep
public class SSZMediaMusicConfig implements Parcelable {
    public static final Creator<SSZMediaMusicConfig> CREATOR = new Creator<SSZMediaMusicConfig>() {
        @Override
        public SSZMediaMusicConfig createFromParcel(Parcel in) {
            return new SSZMediaMusicConfig(in);
        }

        @Override
        public SSZMediaMusicConfig[] newArray(int size) {
            return new SSZMediaMusicConfig[size];
        }
    };

    /** The music library's tabs, in no order: 0 the hot list, 1 the device's music. None gives the hot list. */
    private int[] tabTypes;
    /** Music this long or shorter (s) gets the take page's length tip; 0 for none. */
    private int tipDuration;

    public SSZMediaMusicConfig() {
    }

    protected SSZMediaMusicConfig(Parcel in) {
        tabTypes = in.createIntArray();
        tipDuration = in.readInt();
    }

    public int[] getTabTypes() {
        return tabTypes;
    }

    public int getTipDuration() {
        return tipDuration;
    }

    public void setTabTypes(int[] tabTypes) {
        this.tabTypes = tabTypes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(tabTypes);
        dest.writeInt(tipDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
