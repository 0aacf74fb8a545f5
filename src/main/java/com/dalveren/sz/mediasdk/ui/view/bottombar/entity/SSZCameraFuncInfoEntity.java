/*
 * Records which camera functions were used during a capture as int flags, plus a segment count and
 * an optional magic effect, and carries them between components as a Parcelable or Serializable. A
 * new instance starts with one segment and every flag at TYPE_NOT_USE. writeToParcel and the
 * Parcel constructor move the eight int fields in one fixed order, and magicInfo is not part of
 * that order. Callers read and change the values only through the getters and setters.
 */
package com.dalveren.sz.mediasdk.ui.view.bottombar.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity;

import java.io.Serializable;

@Keep
public class SSZCameraFuncInfoEntity implements Parcelable, Serializable {
    /**
     * Values for the use* flags; the setters do not check them, so any other int is stored and
     * parcelled unchanged.
     */
    public static final int TYPE_NOT_USE = 0;
    public static final int TYPE_HAS_USE = 1;
    /**
     * Changing this value makes instances serialized before the change fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1339993604951347730L;
    /**
     * Defaults to 1 rather than 0, so a freshly built entity already counts one segment.
     */
    private int segCnt = 1;
    private int useBeauty = TYPE_NOT_USE;
    private int useTimer = TYPE_NOT_USE;
    private int useCameraMagic = TYPE_NOT_USE;
    /**
     * An entity rebuilt through CREATOR gets no value here and returns null from getMagicInfo
     * until setMagicInfo is called.
     */
    private SSZMediaMagicEffectEntity magicInfo;
    private int useSpeed = TYPE_NOT_USE;
    private int useTimerToPause = TYPE_NOT_USE;
    private int useDenoise = TYPE_NOT_USE;
    private int useFilter = TYPE_NOT_USE;

    /**
     * Android looks this field up by name to rebuild instances; it delegates to the Parcel
     * constructor, so both share that constructor's read order.
     */
    public static final Creator<SSZCameraFuncInfoEntity> CREATOR = new Creator<SSZCameraFuncInfoEntity>() {
        @Override
        public SSZCameraFuncInfoEntity createFromParcel(Parcel source) {
            return new SSZCameraFuncInfoEntity(source);
        }

        @Override
        public SSZCameraFuncInfoEntity[] newArray(int size) {
            return new SSZCameraFuncInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. A field
        // added or moved on only one side shifts every later int, for example useBeauty would be
        // read into segCnt.
        dest.writeInt(this.segCnt);
        dest.writeInt(this.useBeauty);
        dest.writeInt(this.useTimer);
        dest.writeInt(this.useCameraMagic);
        dest.writeInt(this.useSpeed);
        dest.writeInt(this.useTimerToPause);
        dest.writeInt(this.useDenoise);
        dest.writeInt(this.useFilter);
    }

    public int getSegCnt() {
        return segCnt;
    }

    public int getUseBeauty() {
        return useBeauty;
    }

    /** The magic effect the media was taken with; not parcelled. */
    public SSZMediaMagicEffectEntity getMagicInfo() {
        return magicInfo;
    }

    public void setMagicInfo(SSZMediaMagicEffectEntity magicInfo) {
        this.magicInfo = magicInfo;
    }

    public int getUseCameraMagic() {
        return useCameraMagic;
    }

    public int getUseDenoise() {
        return useDenoise;
    }

    public int getUseFilter() {
        return useFilter;
    }

    public int getUseSpeed() {
        return useSpeed;
    }

    public int getUseTimer() {
        return useTimer;
    }

    public int getUseTimerToPause() {
        return useTimerToPause;
    }

    public void setSegCnt(int segCnt) {
        this.segCnt = segCnt;
    }

    public void setUseBeauty(int useBeauty) {
        this.useBeauty = useBeauty;
    }

    public void setUseCameraMagic(int useCameraMagic) {
        this.useCameraMagic = useCameraMagic;
    }

    public void setUseDenoise(int useDenoise) {
        this.useDenoise = useDenoise;
    }

    public void setUseFilter(int useFilter) {
        this.useFilter = useFilter;
    }

    public void setUseSpeed(int useSpeed) {
        this.useSpeed = useSpeed;
    }

    public void setUseTimer(int useTimer) {
        this.useTimer = useTimer;
    }

    public void setUseTimerToPause(int useTimerToPause) {
        this.useTimerToPause = useTimerToPause;
    }

    public SSZCameraFuncInfoEntity() {
    }

    /**
     * Reads the ints in the same order writeToParcel wrote them; see the ordering rule there.
     */
    public SSZCameraFuncInfoEntity(Parcel dest) {
        this.segCnt = dest.readInt();
        this.useBeauty = dest.readInt();
        this.useTimer = dest.readInt();
        this.useCameraMagic = dest.readInt();
        this.useSpeed = dest.readInt();
        this.useTimerToPause = dest.readInt();
        this.useDenoise = dest.readInt();
        this.useFilter = dest.readInt();
    }
}
