package com.dalveren.szconfigurationcenter;

/** The live SDK's configuration: the player's data source type (1 is the transport's own data source). */
public class ConfigurationCenter {
    private static final ConfigurationCenter INSTANCE = new ConfigurationCenter();
    public volatile int dataSourceType;
    /** The push transport's connection config handed to the RTMP/SRT muxer; none until set. */
    public volatile String qnConfig;

    public static ConfigurationCenter getInstance() {
        return INSTANCE;
    }
}
