package com.dalveren.sz.videoengine.blacklist;

/**
 * Stand-in for the video engine's device blacklist config (the engine is native and not here):
 * one config, with no device listed.
 */
public final class BlacklistConfig {

    private static final BlacklistConfig INSTANCE = new BlacklistConfig();

    private BlacklistConfig() {
    }

    public static BlacklistConfig get() {
        return INSTANCE;
    }
}
