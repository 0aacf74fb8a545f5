package com.dalveren.sz.downloadmanager.viewpanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The video-cache debug panel's state: whether it is open, the cache strategy it shows and the
 * video ids it follows.
 */
public final class DebugViewManager {
    private static final DebugViewManager INSTANCE = new DebugViewManager();

    public volatile String strategy;

    private volatile boolean debugViewOpen;

    private volatile List<String> vidList = Collections.emptyList();

    public static DebugViewManager getInstance() {
        return INSTANCE;
    }

    public void refreshVidList(List<String> vidList) {
        this.vidList = Collections.unmodifiableList(new ArrayList<>(vidList));
    }

    public List<String> getVidList() {
        return vidList;
    }

    public void setDebugViewOpen(boolean open) {
        debugViewOpen = open;
    }

    public boolean isDebugViewOpen() {
        return debugViewOpen;
    }
}
