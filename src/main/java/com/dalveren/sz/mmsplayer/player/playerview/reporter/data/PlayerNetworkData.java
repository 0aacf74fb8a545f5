package com.dalveren.sz.mmsplayer.player.playerview.reporter.data;

/** A player's last network status: frame rate and bitrates (bits per second). */
public class PlayerNetworkData {
    public int fps;
    public int audioBitrate;
    public int videoBitrate;
}
