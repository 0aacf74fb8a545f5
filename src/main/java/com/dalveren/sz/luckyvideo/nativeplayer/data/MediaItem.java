package com.dalveren.sz.luckyvideo.nativeplayer.data;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

/** One item of the video feed, as the feed's JSON gives it. */
@Keep
public class MediaItem {
    public String mediaId;
    public String url;
    public String coverUrl;
    /** A {@link Type} name; none is a video. */
    public String type;
    public int width;
    public int height;
    public String extraJson;

    // Set by the page that plays the item.
    public transient String entrance;
    public transient String source;
    public transient String scene;
    public transient String pageId;
    public transient int containerWidth;
    public transient int containerHeight;
    public transient boolean isImageMode;
    public transient JsonObject playConfig;

    public String getVideoUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isVideo() {
        return TextUtils.isEmpty(type) || Type.video.name().equals(type);
    }

    public boolean isImage() {
        return Type.images.name().equals(type);
    }

    /** Ties the item to the page that plays it and that page's play config. */
    public void bindPage(String pageId, JsonObject playConfig) {
        this.pageId = pageId;
        this.playConfig = playConfig;
    }

    /** The item's extra data. */
    @Keep
    public static class Extra {
    }
}
