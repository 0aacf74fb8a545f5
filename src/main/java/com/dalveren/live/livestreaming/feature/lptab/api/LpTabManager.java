package com.dalveren.live.livestreaming.feature.lptab.api;

import java.util.ArrayList;
import java.util.List;

/** The live tab's session list as a room reaches it: whether it plays and is ready, and the ids it went through. */
public interface LpTabManager {
    boolean isPlaying();

    boolean isReady();

    void setSessionIds(List<Long> sessionIds);

    /** The ids of a kind (0: all the list went through). */
    ArrayList<Long> getSessionIds(int type);
}
