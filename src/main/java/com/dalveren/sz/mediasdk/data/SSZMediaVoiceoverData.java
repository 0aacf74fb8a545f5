package com.dalveren.sz.mediasdk.data;

import java.io.Serializable;

/**
 * A voice-over recorded over an edited media: the audio file at {@link #path} plays from
 * {@link #startMillTime} to {@link #endMillTime} of the media's timeline.
 */
public class SSZMediaVoiceoverData implements Serializable {
    public String path;
    public long startMillTime;
    public long endMillTime;

    public SSZMediaVoiceoverData(String path, long startMillTime, long endMillTime) {
        this.path = path;
        this.startMillTime = startMillTime;
        this.endMillTime = endMillTime;
    }
}
