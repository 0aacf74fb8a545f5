/*
 * Immutable record of how auto-play is set up for one page control: network type and speed, how
 * many items to prepare and play, and the player cap. Every value is set once in the constructor
 * and read back through plain getters. @SerializedName maps each field to its JSON key for Gson,
 * and @Keep stops shrinking from removing or renaming the class. The class also holds the error
 * code and message that the bridge module returns when a request fails.
 */
package com.dalveren.sz.mmsplayer.autoplay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dalveren.navigator.BaseResponse2;

import java.io.Serializable;

@Keep
public class MMSPlayControlInfo extends BaseResponse2 implements Serializable {

    /**
     * Paired with ERR_MSG_INVALID_FORMAT by every promise-based handler in
     * MMSPlaybackControlModule, whether the failure came from JSON parsing, item validation or the
     * manager call itself.
     */
    public static final int ERR_CODE_INVALID_FORMAT = 10001;
    public static final String ERR_MSG_INVALID_FORMAT = "invalid format";

    @SerializedName("pageControlId")
    private final int mPageControlId;
    @SerializedName("netType")
    private final int mNetType;
    @SerializedName("netSpeed")
    private final int mNetSpeed;
    @SerializedName("prepareCount")
    private final int mPrepareCount;
    @SerializedName("playCount")
    private final int mPlayCount;
    @SerializedName("maxPlayerCount")
    private final int mMaxPlayerCount;

    /**
     * Values are stored exactly as given, with no range or consistency checks.
     */
    public MMSPlayControlInfo(int pageControlId, int netType, int netSpeed, int prepareCount,
        int playCount, int maxPlayerCount) {
        mPageControlId = pageControlId;
        mNetType = netType;
        mNetSpeed = netSpeed;
        mPrepareCount = prepareCount;
        mPlayCount = playCount;
        mMaxPlayerCount = maxPlayerCount;
    }

    @Override
    public String toString() {
        return "MMSPlayControlInfo{" +
            "mPageControlId=" + mPageControlId +
            ", mNetType=" + mNetType +
            ", mNetSpeed=" + mNetSpeed +
            ", mPrepareCount=" + mPrepareCount +
            ", mPlayCount=" + mPlayCount +
            ", mMaxPlayerCount=" + mMaxPlayerCount +
            '}';
    }

    public int getMaxPlayerCount() {
        return mMaxPlayerCount;
    }

    public int getNetSpeed() {
        return mNetSpeed;
    }

    public int getNetType() {
        return mNetType;
    }

    public int getPageControlId() {
        return mPageControlId;
    }

    public int getPlayCount() {
        return mPlayCount;
    }

    public int getPrepareCount() {
        return mPrepareCount;
    }
}
