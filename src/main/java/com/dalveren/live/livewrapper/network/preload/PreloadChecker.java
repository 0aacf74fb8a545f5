package com.dalveren.live.livewrapper.network.preload;

import java.util.Arrays;
import java.util.List;

/** Whether a room opened from a source plays the live tab's preloaded play list: the live tab's sources, once a list came. */
public final class PreloadChecker {
    public static final List<String> PRELOAD_SOURCES = Arrays.asList("home_tab", "live_tab");

    private PreloadChecker() {
    }

    public static boolean isPreload(String source) {
        return source != null && PRELOAD_SOURCES.contains(source) && PreloadManager.getPlayList() != null;
    }
}
