package com.dalveren.sz.yasea;

/** The one-line description of the push settings in use, for logs and reports. */
public final class SSZLiveConstants {
    public static volatile String description = "";

    private SSZLiveConstants() {
    }

    public static void updateDescription(SSZLivePushConfig config) {
        description = config.getVideoEncodeWidth() + "x" + config.getVideoEncodeHeight() + "@" + config.mVideoFPS
                + " " + config.mVideoBitrate + "kbps (" + config.mMinVideoBitrate + "-" + config.mMaxVideoBitrate
                + ") gop " + config.mVideoEncodeGop + "s";
    }
}
