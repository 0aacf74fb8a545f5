package com.dalveren.live.livestreaming.anchor.store;

import java.util.HashSet;
import java.util.Set;

/** The streamer's guides already shown, each for the users who saw it. */
public class UserGuideShownData {
    final Set<String> shown;

    UserGuideShownData(Set<String> shown) {
        this.shown = new HashSet<>(shown);
    }

    public boolean contains(String guide, long userId) {
        return shown.contains(guide + "_" + userId);
    }

    public void put(String guide, long userId) {
        shown.add(guide + "_" + userId);
    }
}
