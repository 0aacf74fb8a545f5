package com.dalveren.live.livestreaming.base.streamingmode;

/** Where and how a live room shows: in the home page, in the viewers' room, full screen, with top tabs. */
public enum StreamingMode {
    IN_HOMEPAGE,
    IN_LIVE_AUDIENCE,
    TOP_TABS_MODE,
    FULL_SCREEN_MODE,
    FULL_SCREEN_IN_LIVE_AUDIENCE,
    FULL_SCREEN_WITH_TOP_TABS_MODE,
    FULL_SCREEN_WITH_TOP_TABS_MODE_IN_LIVE_AUDIENCE,
    FULL_SCREEN_WITHOUT_TOP_TABS_MODE,
    FULL_SCREEN_WITHOUT_TOP_TABS_MODE_IN_LIVE_AUDIENCE,
    FULL_SCREEN_IN_HOMEPAGE
}
