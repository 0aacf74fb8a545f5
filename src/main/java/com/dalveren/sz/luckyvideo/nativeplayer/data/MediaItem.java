package com.dalveren.sz.luckyvideo.nativeplayer.data;

import androidx.annotation.Keep;

/** One item of the video feed, as the feed's JSON gives it. */
@Keep
public class MediaItem {
    public String mediaId;
    public String url;

    public String getVideoUrl() {
        return url;
    }
}
