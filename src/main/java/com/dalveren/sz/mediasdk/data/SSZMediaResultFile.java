package com.dalveren.sz.mediasdk.data;

/**
 * One exported file of a media job: a video with its cover, or an image.
 */
public class SSZMediaResultFile {
    public boolean isVideo;
    public String compressedUri;
    public String compressedVideoCoverUri;
}
