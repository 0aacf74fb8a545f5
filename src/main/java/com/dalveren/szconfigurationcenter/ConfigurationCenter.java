package com.dalveren.szconfigurationcenter;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The live SDK's configuration: the player's data source type (1 is the transport's own data source). */
public class ConfigurationCenter {
    private static final ConfigurationCenter INSTANCE = new ConfigurationCenter();
    public volatile int dataSourceType;
    /** The push transport's connection config handed to the RTMP/SRT muxer; none until set. */
    public volatile String qnConfig;

    /** The scenes this device is blacklisted for; none until the config says so. */
    public final Set<Scene> blackListScenes = ConcurrentHashMap.newKeySet();

    public static ConfigurationCenter getInstance() {
        return INSTANCE;
    }

    public boolean isInBlackList(Scene scene) {
        return blackListScenes.contains(scene);
    }
}
