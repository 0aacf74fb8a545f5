package com.dalveren.sz.mmsplayer.player.exoplayer.prefetch;

import com.dalveren.sz.mmsplayer.network.NetworkMonitor;
import com.dalveren.sz.mmsplayer.player.common.VideoInfo;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;

/** Logs a prefetched video's network events with the video and session they belong to. */
public final class PrefetchNetworkListener implements NetworkMonitor.Listener {
    private final VideoInfo info;

    public PrefetchNetworkListener(VideoInfo info) {
        this.info = info;
    }

    @Override
    public void onNetworkEvent(String url, String event) {
        LogUtil.info("PrefetchNetwork", "vid " + info.vid + " format " + info.format + " session "
                + info.sessionId + ": " + event);
    }
}
