package com.dalveren.sz.mmsplayer.player.common;

/** The video a player or prefetch loads: its chosen format's stream and the session it is played in. */
public class VideoInfo {
    public int status;
    public String format;
    public String codecName;
    public String url;
    public String sessionId;
    public String defn;
    public int width;
    public int height;
    public int audioBitrate;
    public int bitrate;
    public String vid;
    public int duration;
    public float fps;
}
