/*
 * Stand-in for the player SDK's configuration (the player engine is outside code): what a business
 * player keeps while detached and hands to the shared player on attach.
 */
package com.dalveren.sz.player.config;

import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerConfig {
    public boolean looping;
    public final Map<String, Float> volumes = new HashMap<>();
    public final int[] videoSize = new int[2];
    public int renderMode;
    public long startPosition;
    public List<MediaSource> mediaList;

    public List<MediaSource> getMediaList() {
        return mediaList;
    }
}
