/*
 * Holds the 360-degree image view settings, read from JSON by Gson through the SerializedName
 * keys. Per-business settings sit in a map keyed by business id, with a separate hardware-support
 * flag. getBizConfig resolves a business id to its settings. It falls back first to the "100"
 * entry and then to a built-in default, so callers always get a non-null BizConfig. @Keep stops
 * shrinking from renaming the fields and classes that Gson fills by reflection.
 */
package com.dalveren.sz.mmsimagerender.view360.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ImageViewConfig {

    /**
     * Keys are business ids written as decimal strings, matching String.valueOf(biz) in
     * getBizConfig.
     */
    @NonNull
    @SerializedName("360View")
    private Map<String, BizConfig> mConfigMap = new HashMap<>();

    @SerializedName("is_support_hardware")
    private boolean isSupportHardware;

    /**
     * Key looked up when a business id has no entry of its own, and the key under which the
     * built-in default is stored.
     */
    public static final String DEFAULT_BIZ = "100";

    /**
     * The field initializers are the client-side defaults. Gson builds BizConfig through its
     * no-argument constructor, so any key missing from the JSON keeps these values.
     */
    public static class BizConfig {
        @SerializedName("disable_use")
        private boolean disableUse = false;

        @SerializedName("disable_pinch")
        private boolean disablePinch = false;

        @SerializedName("concurrent_download_count")
        private int concurrentDownloadCount = 4;

        @SerializedName("concurrent_decode_count")
        private int concurrentDecodeCount = 5;

        @SerializedName("decode_img_cache_count")
        private int decodeImageCacheCount = 8;

        @SerializedName("decode_img_cache_size")
        private int decodeImageCacheSize = 50;

        @SerializedName("pre_render_count")
        private int preRenderCount = 2;

        public final int getConcurrentDecodeCount() {
            return concurrentDecodeCount;
        }

        public final int getConcurrentDownloadCount() {
            return concurrentDownloadCount;
        }

        public final int getDecodeImageCacheCount() {
            return decodeImageCacheCount;
        }

        public final int getDecodeImageCacheSize() {
            return decodeImageCacheSize;
        }

        public final int getPreRenderCount() {
            return preRenderCount;
        }

        public final boolean isDisablePinch() {
            return disablePinch;
        }

        public final boolean isDisableUse() {
            return disableUse;
        }

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder("BizConfig{");
            sb.append("mDisableUse=").append(disableUse);
            sb.append(", mDisablePinch=").append(disablePinch);
            sb.append(", mConcurrentDownloadCount=").append(concurrentDownloadCount);
            sb.append(", mConcurrentDecodeCount=").append(concurrentDecodeCount);
            sb.append(", mDecodeImageCacheCount=").append(decodeImageCacheCount);
            sb.append(", mDecodeImageCacheSize=").append(decodeImageCacheSize);
            sb.append(", mPreRenderCount=").append(preRenderCount);
            sb.append('}');
            return sb.toString();
        }
    }

    @NonNull
    public BizConfig getBizConfig(int biz) {
        // For biz 7 the lookup key is "7". If that is absent, the "100" entry is used. If that is
        // absent too, a fresh BizConfig with the field defaults is used.
        BizConfig bizConfig = mConfigMap.get(String.valueOf(biz));

        if (bizConfig == null) {
            bizConfig = mConfigMap.get(DEFAULT_BIZ);
            if (bizConfig == null) {
                // 客户端写死类的默认配置
                bizConfig = new BizConfig();
                // Storing the built-in default under "100" means later misses return this same
                // instance instead of creating a new one each call.
                mConfigMap.put(DEFAULT_BIZ, bizConfig);
            }
        }
        return bizConfig;
    }

    @Override
    public String toString() {
        return "ImageViewConfig{" + "mConfigMap=" + mConfigMap + '}';
    }

    public boolean isSupportHardware() {
        return isSupportHardware;
    }
}
