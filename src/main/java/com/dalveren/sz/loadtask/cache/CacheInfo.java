package com.dalveren.sz.loadtask.cache;

import com.google.gson.annotations.SerializedName;

/** One format of a video held by the loads, and how many bytes of it. */
public final class CacheInfo {
    @SerializedName("format")
    public final int format;

    @SerializedName("size")
    public final long size;

    public CacheInfo(int format, long size) {
        this.format = format;
        this.size = size;
    }
}
