package com.dalveren.szconfigurationcenter;

import com.dalveren.szconfigurationcenter.network.model.SSZCommonModel;
import com.dalveren.szconfigurationcenter.network.model.SSZConvertSdkModel;
import com.dalveren.szconfigurationcenter.network.model.SSZPlaySdkModel;
import com.dalveren.szconfigurationcenter.network.model.SSZPushSdkModel;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The live SDK's configuration: the player's data source type (1 is the transport's own data source). */
public class ConfigurationCenter {
    private static final ConfigurationCenter INSTANCE = new ConfigurationCenter();
    public volatile int dataSourceType;
    /** The push transport's connection config handed to the RTMP/SRT muxer; none until set. */
    public volatile String qnConfig;
    /** The push SDK's settings from the remote config; none until set. */
    public volatile SSZPushSdkModel pushSdkModel;
    /** The other SDK settings from the remote config; none until set. */
    public volatile SSZCommonModel commonModel;
    public volatile SSZConvertSdkModel convertSdkModel;
    public volatile SSZPlaySdkModel playSdkModel;
    /**
     * The remote configuration (JSON). No config service is in the tree, so init leaves an empty
     * one and the defaults apply.
     */
    public volatile String remoteConfig;

    public synchronized void init() {
        if (remoteConfig == null) {
            remoteConfig = "{}";
        }
    }

    /** The scenes this device is blacklisted for; none until the config says so. */
    public final Set<Scene> blackListScenes = ConcurrentHashMap.newKeySet();

    public static ConfigurationCenter getInstance() {
        return INSTANCE;
    }

    public boolean isInBlackList(Scene scene) {
        return blackListScenes.contains(scene);
    }
}
