package com.dalveren.live.livestreaming.common.db.dao.block;

import java.util.HashSet;
import java.util.Set;

/** The users the viewer blocked in the session watched now; a room starts it over for its session. */
public final class BlockCache {
    private static final Set<Long> blocked = new HashSet<>();
    private static long sessionId;

    private BlockCache() {
    }

    public static synchronized void reset(long session) {
        sessionId = session;
        blocked.clear();
    }
}
