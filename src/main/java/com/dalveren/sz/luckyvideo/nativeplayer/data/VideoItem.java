package com.dalveren.sz.luckyvideo.nativeplayer.data;

import androidx.annotation.Keep;

/** One item of a feed page's list, as its React page hands it over. */
@Keep
public class VideoItem {
    public String id;
    /** The native page whose list holds the item. */
    public transient String nativePageId;
}
