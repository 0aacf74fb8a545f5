package com.dalveren.sszrtc.video;

/** How local video is captured and sent: size, frame rate, bitrates (kbps) and degradation. */
public class VideoEncoderConfiguration {
    /** Whether the send size follows the bandwidth estimate. */
    public final boolean adaptive;
    public int width = 640;
    public int height = 360;
    public int frameRate = 15;
    public int minBitrate = 100;
    public int startBitrate = 500;
    public int maxBitrate = 1000;
    /** 0 disabled, 1 keep frame rate, 2 keep resolution, 3 balanced. */
    public int degradationPreference = 3;
    public CodecType codecType = CodecType.Default;

    public VideoEncoderConfiguration(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public void setDegradationPreference(int degradationPreference) {
        this.degradationPreference = degradationPreference;
    }

    @Override
    public String toString() {
        return "VideoEncoderConfiguration{" + width + "x" + height + "@" + frameRate + ", bitrate="
                + minBitrate + "/" + startBitrate + "/" + maxBitrate + ", degradation="
                + degradationPreference + ", codecType=" + codecType + ", adaptive=" + adaptive + "}";
    }
}
