/*
 * Keeps the replay page's session list, begun with the opening params, and a playing flag set only
 * through setPlaying and cleared by release, which also empties the list.
 */
package com.dalveren.live.livestreaming.feature.lptab;

import com.dalveren.live.livestreaming.audience.entity.param.AudienceReplayPageParams;
import com.dalveren.live.livestreaming.feature.lptab.api.PlaybackSessionManager;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The replays the replay page swipes through: the one it was opened with first. It records
 * whether the page's record plays.
 */
public class SessionListReplayNewManager implements SessionManager<AudienceReplayPageParams>, PlaybackSessionManager {
    private final AudienceReplayPageParams params;
    private final List<AudienceReplayPageParams> sessions = new ArrayList<>();
    private boolean playing;

    public SessionListReplayNewManager(AudienceReplayPageParams params) {
        this.params = params;
        sessions.add(params);
    }

    @Override
    public AudienceReplayPageParams getParams() {
        return params;
    }

    @Override
    public int getSessionCount() {
        return sessions.size();
    }

    @Override
    public AudienceReplayPageParams getSessionParams(int index) {
        // Indexes outside 0 to count-1 give null; after release every index does, and the count is
        // 0.
        return index >= 0 && index < sessions.size() ? sessions.get(index) : null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * params keeps the opening session after release, so getParams still answers while the list is
     * empty.
     */
    public void release() {
        sessions.clear();
        playing = false;
    }
}
