/*
 * Holds one process-wide ConstantEntity, whose only value is an enabled flag, behind a lazily
 * created singleton. The entity is Parcelable, so it can travel in a Bundle under the key
 * lucky_video_constant, and loadFromBundle restores it from there. isEnabled and setEnabled read
 * and write the flag on whichever entity the singleton holds at that moment.
 */
package com.dalveren.sz.luckyvideo.common.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalveren.sz.bizcommon.logger.InteractionLogger;

public final class ConstantUtil {

    /**
     * Set by getInstance; loadFromBundle also reads it directly, outside the lock, to decide
     * whether to restore from the bundle.
     */
    public static ConstantUtil instance;

    public ConstantEntity entity = new ConstantEntity();

    public static synchronized ConstantUtil getInstance() {
        if (ConstantUtil.instance == null) {
            ConstantUtil.instance = new ConstantUtil();
        }
        return ConstantUtil.instance;
    }

    public static class ConstantEntity implements Parcelable {

        public boolean enabled = false;

        public ConstantEntity() {
        }

        /**
         * Reads the single byte that writeToParcel writes; any nonzero value means enabled.
         */
        public ConstantEntity(Parcel parcel) {
            enabled = parcel.readByte() != 0;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeByte((byte) (enabled ? 1 : 0));
        }

        public static final Creator<ConstantEntity> CREATOR = new Creator<ConstantEntity>() {
            @Override
            public ConstantEntity createFromParcel(Parcel in) {
                return new ConstantEntity(in);
            }

            @Override
            public ConstantEntity[] newArray(int size) {
                return new ConstantEntity[size];
            }
        };
    }

    public static void loadFromBundle(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        // Restoring happens only on the call that first creates the singleton; once getInstance
        // has run, later bundles are ignored and the current flag stays.
        if (instance == null) {
            instance = ConstantUtil.getInstance();
            ConstantEntity parcelObject = bundle.getParcelable("lucky_video_constant");
            if (null != parcelObject) {
                instance.entity = parcelObject;
            } else {
                InteractionLogger.logMessage("bundle.getParcelable(KEY_FEEDS_CONSTANT) is null");
            }
        }
    }

    public final boolean isEnabled() {
        return entity.enabled;
    }

    public final void setEnabled(boolean enabled) {
        entity.enabled = enabled;
    }
}
