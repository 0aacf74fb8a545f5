package com.dalveren.sz.luckyvideo.publishvideo.publish.data;

import androidx.annotation.Keep;

/** The creator whose video a post stitches: the name and where it stands in the caption. */
@Keep
public class StitchInfo {
    private final String name;
    private final int start;
    private final int length;

    public StitchInfo(String name, int start, int length) {
        this.name = name;
        this.start = start;
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
