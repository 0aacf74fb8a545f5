/*
 * Captures a page's tracking values once, in the constructor. The session id, source, tab id and
 * tab place come from the page's params, while the in-stream source, in-stream id and tab name are
 * copied from the shared LiveContextHolder at that moment. All fields are final, so later changes
 * to the holder never reach an existing context.
 */
package com.dalveren.live.livestreaming.util;

import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;

/** A live page's own tracking context, taken from the params it was opened with. */
public final class LivePageContext {
    public final long streamingId;
    public final String fromSource;
    public final String instreamSource;
    public final String instreamId;
    public final String tabName;
    public final long tabId;
    public final int tabLocation;

    /**
     * params must not be null, since every params field read here dereferences it.
     */
    public LivePageContext(AudiencePageParams params) {
        streamingId = params.sessionId;
        fromSource = params.getSource();
        instreamSource = LiveContextHolder.getInstance().instreamSource;
        instreamId = LiveContextHolder.getInstance().instreamId;
        tabName = LiveContextHolder.getInstance().getTabName();
        tabId = params.tabId;
        tabLocation = params.index;
    }
}
