package com.dalveren.live.livestreaming.feature.lptab.repository;

/** The live tab's sessions as its requests name them: the session a room was opened from. */
public final class LpTabRepository {
    public static volatile String sourceSessionId = "";

    private LpTabRepository() {
    }
}
