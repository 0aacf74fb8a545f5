package com.dalveren.sz.luckyvideo.common.mixtab.common;

import androidx.annotation.Keep;

/**
 * The kind of feed the mix tab opens on: its code is the biz_type of the list's items, its name
 * the model handed to the page.
 */
@Keep
public enum FeedStream {
    VIDEO(1, "video"),
    LIVE(2, "live");

    private final int code;
    private final String name;

    FeedStream(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
