package com.dalveren.sz.luckyvideo.common.mixtab.common;

import androidx.annotation.Keep;

/** The mix tab's tabs, by the names the feed's tab list gives. */
@Keep
public enum MixTabs {
    DISCOVER("discover"),
    VIDEO("video"),
    LIVE("live"),
    FOR_YOU("for_you");

    private final String name;

    MixTabs(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
