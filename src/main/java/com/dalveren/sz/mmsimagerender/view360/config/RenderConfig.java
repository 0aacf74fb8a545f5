/*
 * Wraps the top-level JSON response, with a status code, an A/B test string and the
 * ImageViewConfig under "data". getImageViewConfig exposes that inner config.
 */
package com.dalveren.sz.mmsimagerender.view360.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class RenderConfig {

    /**
     * Initialised here so getImageViewConfig still returns an empty config when the JSON has no
     * "data" key.
     */
    @SerializedName("data")
    private ImageViewConfig mData = new ImageViewConfig();

    @SerializedName("status")
    private int mStatus;

    @SerializedName("ab_test")
    private String mABTest;

    @NonNull
    public ImageViewConfig getImageViewConfig() {
        return mData;
    }

    @Override
    public String toString() {
        return "RenderConfig{"
                + "mStatus="
                + mStatus
                + ", mABTest='"
                + mABTest
                + '\''
                + ", mData="
                + mData
                + '}';
    }
}
