package com.dalveren.sz.mmsplayercommon.cloud;

import com.dalveren.sz.mmsplayercommon.cloud.listener.CloudConfigListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of the MMS player's config, told by the config on each reload. */
public final class CloudConfigManager {
    public static final List<CloudConfigListener> listeners = new CopyOnWriteArrayList<>();

    private CloudConfigManager() {
    }
}
