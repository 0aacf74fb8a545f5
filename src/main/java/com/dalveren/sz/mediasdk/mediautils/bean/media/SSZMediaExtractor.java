/*
 * Wraps one platform MediaExtractor for its lifetime, passing each call straight to it:
 * setDataSource must come before track counts and formats are read, and release ends its use,
 * after which no other method may be called.
 */
package com.dalveren.sz.mediasdk.mediautils.bean.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.dalveren.sz.videoengine.blacklist.BlacklistConfig;

import java.io.IOException;

/**
 * The media SDK's extractor: reads a media file's tracks through the platform's extractor.
 */
public class SSZMediaExtractor {

    private final MediaExtractor extractor = new MediaExtractor();

    public SSZMediaExtractor(BlacklistConfig config) {
    }

    public void setDataSource(String path) throws IOException {
        extractor.setDataSource(path);
    }

    public int getTrackCount() {
        return extractor.getTrackCount();
    }

    public MediaFormat getTrackFormat(int index) {
        return extractor.getTrackFormat(index);
    }

    public void release() {
        extractor.release();
    }
}
