package com.velviria.player.common;

/**
 * The player's shared value types.
 */
public final class MMCDefine {
    private MMCDefine() {
    }

    /** A video frame's size and whether it belongs to a live stream. */
    public static class VideoFrameParams {
        public int mWidth;
        public int mHeight;
        public boolean mIsLive;
    }
}
