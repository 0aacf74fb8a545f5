/*
 * Holds a viewer room's session list, begun with the opening params, and the state the room
 * reports into it: ids the viewer entered, ids known to have ended, the current session and
 * whether it plays. Lifecycle calls move currentSessionId and playing; isLive and isPlaying both
 * read against the current id, so a start or end for another session leaves playing alone. release
 * empties the list, so isReady turns false.
 */
package com.dalveren.live.livestreaming.feature.lptab;

import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.feature.lptab.api.LpTabLiveManager;
import com.dalveren.live.livestreaming.feature.lptab.api.LpTabManager;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManagerContext;
import com.dalveren.live.livestreaming.feature.lptab.entity.TabPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * The live sessions a viewers' room swipes through: the one it was opened with first. It records
 * the sessions the viewer went through, which are live, and whether the shown one plays.
 */
public class SessionListLiveNewManager implements SessionManager<AudiencePageParams>, LpTabManager, LpTabLiveManager {
    public final String ctxId;
    public final SessionManagerContext host;
    private final AudiencePageParams params;
    private final List<AudiencePageParams> sessions = new ArrayList<>();
    private final ArrayList<Long> sessionIds = new ArrayList<>();
    private final ArrayList<Long> endedSessionIds = new ArrayList<>();
    public TabPosition tabPosition = TabPosition.MIDDLE;
    public long currentSessionId;
    private boolean playing;

    /**
     * The opening session is both the first entry and the current one, making the list ready at
     * once; sessionIds stays empty.
     */
    public SessionListLiveNewManager(String ctxId, AudiencePageParams params, SessionManagerContext host) {
        this.ctxId = ctxId;
        this.params = params;
        this.host = host;
        sessions.add(params);
        currentSessionId = params.sessionId;
    }

    @Override
    public AudiencePageParams getParams() {
        return params;
    }

    @Override
    public int getSessionCount() {
        return sessions.size();
    }

    @Override
    public AudiencePageParams getSessionParams(int index) {
        return index >= 0 && index < sessions.size() ? sessions.get(index) : null;
    }

    @Override
    public LpTabManager getLpTabManager() {
        return this;
    }

    @Override
    public int getTabIndex() {
        // Enum order gives LEFT 0, MIDDLE 1, RIGHT 2; a new list gives 1.
        return tabPosition.ordinal();
    }

    /** Shows the live tab's tab at the position; the list is told when it changed. */
    public void switchTab(TabPosition position, boolean animate, boolean fromUser, boolean notify) {
        // The tab is stored even without notify; the host is called only on a real change with
        // notify set.
        boolean changed = tabPosition != position;
        tabPosition = position;
        if (changed && notify && host != null) {
            host.onSessionsChanged();
        }
    }

    public void release() {
        sessions.clear();
        sessionIds.clear();
        endedSessionIds.clear();
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isReady() {
        return !sessions.isEmpty();
    }

    @Override
    public void setSessionIds(List<Long> ids) {
        sessionIds.clear();
        if (ids != null) {
            sessionIds.addAll(ids);
        }
    }

    @Override
    public ArrayList<Long> getSessionIds(int type) {
        // Type 0 gives entered ids, any other type the ended ones, each as a copy the caller may
        // change.
        return new ArrayList<>(type == 0 ? sessionIds : endedSessionIds);
    }

    @Override
    public void onSessionEntered(long sessionId) {
        // Entering session 7 twice keeps one 7 in the list, though it becomes current each time.
        if (!sessionIds.contains(sessionId)) {
            sessionIds.add(sessionId);
        }
        currentSessionId = sessionId;
    }

    @Override
    public void onSessionSelected(long sessionId) {
        currentSessionId = sessionId;
    }

    @Override
    public void onSessionStarted(long sessionId) {
        // Long.valueOf makes remove drop the matching id rather than treat it as an index.
        endedSessionIds.remove(Long.valueOf(sessionId));
        if (sessionId == currentSessionId) {
            playing = true;
        }
    }

    @Override
    public void onSessionSwitched(long sessionId, long streamerId) {
        // The new session is current but not playing until onSessionStarted names it.
        currentSessionId = sessionId;
        playing = false;
    }

    @Override
    public void onSessionLeave(long sessionId, long streamerId) {
        if (sessionId == currentSessionId) {
            playing = false;
        }
    }

    @Override
    public void onLiveSessionEnded(long sessionId) {
        updateSessionState(sessionId, false);
    }

    @Override
    public void updateSession(long sessionId, long streamerId) {
        currentSessionId = sessionId;
    }

    @Override
    public void updateSessionState(long sessionId, boolean isLive) {
        // Ending adds the id once and stops play if it is current; marking it live removes it, so
        // isLive turns true again, yet playing waits for a start.
        if (isLive) {
            endedSessionIds.remove(Long.valueOf(sessionId));
        } else if (!endedSessionIds.contains(sessionId)) {
            endedSessionIds.add(sessionId);
            if (sessionId == currentSessionId) {
                playing = false;
            }
        }
    }

    @Override
    public boolean isLive() {
        return !endedSessionIds.contains(currentSessionId);
    }
}
