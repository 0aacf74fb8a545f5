package com.dalveren.video_player.mmcplayer;

/**
 * What an MMC player core plays with: its jitter buffer sizes and the holder of the media player
 * that takes them (null while no media player is held).
 */
public class MMCPlayerConfig {
    public final JitterBufferParams jitterBufferParams = new JitterBufferParams();
    public MMCPlayerHolder playerHolder;

    /** The jitter buffer's minimum, maximum and optimal sizes. */
    public static class JitterBufferParams {
        public int minBuffer;
        public int maxBuffer;
        public int optBuffer;
    }
}
