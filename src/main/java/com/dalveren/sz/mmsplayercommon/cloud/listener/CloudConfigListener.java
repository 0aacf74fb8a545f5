package com.dalveren.sz.mmsplayercommon.cloud.listener;

/** Told each time the MMS player's config is reloaded. */
public interface CloudConfigListener {
    void onConfigUpdated();
}
