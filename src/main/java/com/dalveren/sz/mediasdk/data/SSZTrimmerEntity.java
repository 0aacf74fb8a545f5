/*
 * Holds what the trimmer kept for a media: the video trim parameters, the start and end times of
 * the kept span, the audio trim parameters and the entrance code that opened the trimmer. It is a
 * plain mutable Serializable holder. The times start at 0 and the object fields at null until they
 * are set. The setters take any values, so keeping the start before the end is up to the caller.
 */
package com.dalveren.sz.mediasdk.data;

import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;

import java.io.Serializable;

/**
 * The trimmer's state of a media: the kept span and the entrance that opened the trimmer.
 */
public class SSZTrimmerEntity implements Serializable {
    private TrimVideoParams trimVideoParams;
    private long videoStartTime;
    private long videoEndTime;
    private int fromSource;
    private TrimAudioParams trimAudioParams;

    public TrimVideoParams getTrimVideoParams() {
        return trimVideoParams;
    }

    public void setTrimVideoParams(TrimVideoParams trimVideoParams) {
        this.trimVideoParams = trimVideoParams;
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public long getVideoEndTime() {
        return videoEndTime;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public void setVideoEndTime(long videoEndTime) {
        this.videoEndTime = videoEndTime;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public TrimAudioParams getTrimAudioParams() {
        return trimAudioParams;
    }

    public void setTrimAudioParams(TrimAudioParams trimAudioParams) {
        this.trimAudioParams = trimAudioParams;
    }
}
