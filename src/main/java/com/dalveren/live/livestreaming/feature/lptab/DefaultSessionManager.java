/*
 * A session list of exactly one entry, the params the room was opened with; every other
 * SessionManager answer keeps its default.
 */
package com.dalveren.live.livestreaming.feature.lptab;

import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManagerContext;

/** A room's one session, with no list behind it. */
public class DefaultSessionManager implements SessionManager<AudiencePageParams> {
    private final AudiencePageParams params;
    public final SessionManagerContext host;

    public DefaultSessionManager(AudiencePageParams params, SessionManagerContext host) {
        this.params = params;
        this.host = host;
    }

    @Override
    public AudiencePageParams getParams() {
        return params;
    }

    @Override
    public int getSessionCount() {
        return 1;
    }

    @Override
    public AudiencePageParams getSessionParams(int index) {
        // Index 0 is the only valid one; any other index, negative or past the end, gives null
        // rather than throwing.
        return index == 0 ? params : null;
    }
}
