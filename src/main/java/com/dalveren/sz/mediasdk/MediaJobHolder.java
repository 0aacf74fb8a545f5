package com.dalveren.sz.mediasdk;

/**
 * The media job that the media pages are working on.
 */
public final class MediaJobHolder {
    private static final MediaJobHolder INSTANCE = new MediaJobHolder();

    private volatile SSZMediaJob currentJob;

    public static MediaJobHolder getInstance() {
        return INSTANCE;
    }

    public void setCurrentJob(SSZMediaJob job) {
        currentJob = job;
    }
}
