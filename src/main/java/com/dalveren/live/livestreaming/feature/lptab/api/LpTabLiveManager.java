package com.dalveren.live.livestreaming.feature.lptab.api;

/** The session list of the live tab's landing page, as the live room reaches it: told each session's course. */
public interface LpTabLiveManager {
    void onSessionEntered(long sessionId);

    void onSessionSelected(long sessionId);

    void onSessionStarted(long sessionId);

    void onSessionSwitched(long sessionId, long streamerId);

    void onSessionLeave(long sessionId, long streamerId);

    void onLiveSessionEnded(long sessionId);

    void updateSession(long sessionId, long streamerId);

    void updateSessionState(long sessionId, boolean isLive);

    /** Whether the session shown now is live. */
    boolean isLive();
}
