package com.dalveren.sz.mediasdk.data;

/**
 * One exported file of a media job: a video with its cover, or an image.
 */
public class SSZMediaResultFile {
    public boolean isVideo;
    public String compressedUri;
    public String compressedVideoCoverUri;
    /** An exported video's size and bitrate. */
    public int outputVideoWidth;
    public int outputVideoHeight;
    public long videoBitrate;
}
