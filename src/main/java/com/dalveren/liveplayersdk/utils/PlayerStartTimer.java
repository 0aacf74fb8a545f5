package com.dalveren.liveplayersdk.utils;

/** When the player (or pusher) was started, in ms; 0 until the player sets it. */
public class PlayerStartTimer {
    private static final PlayerStartTimer INSTANCE = new PlayerStartTimer();
    public volatile long startTime;

    public static PlayerStartTimer getInstance() {
        return INSTANCE;
    }
}
