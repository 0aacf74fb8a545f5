package com.dalveren.sz.mediasdk.bgm.audioplayer;

/**
 * The music a page plays under its video: the part startTime-endTime (ms) of the file at
 * audioPath, at volume (0-1), the file being duration ms long; loop plays it again until the
 * video ends.
 */
public class BgmAudioInfo {
    public String audioPath;
    public long startTime;
    public long endTime;
    public float volume = 1f;
    public long duration;
    public boolean loop;
}
