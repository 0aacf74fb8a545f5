package com.dalveren.videorecorder.audioprocessor;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * An audio track laid over the video (a voice-over or the background music): the part
 * {@link #mClipStart}-{@link #mClipEnd} of the file plays from {@link #mDisplayStart} to
 * {@link #mDisplayEnd} on the video (milliseconds; a display end of -1 runs to the video's end).
 */
@Keep
public class VoiceOverData implements Serializable {
    public String mPath;
    public long mDisplayStart;
    public long mDisplayEnd = -1L;
    public long mClipStart;
    public long mClipEnd;
    public float mVolume;
    public long mDuration;
    public boolean loop;

    /**
     * Music that plays from the video's start to its end: the part startTime-endTime of the file.
     */
    public VoiceOverData(String path, long startTime, long endTime, float volume, long duration) {
        this.mPath = path;
        this.mClipStart = startTime;
        this.mClipEnd = endTime;
        this.mVolume = volume;
        this.mDuration = duration;
    }

    @Override
    public String toString() {
        return "VoiceOverData{path=" + mPath + ", display=" + mDisplayStart + ".." + mDisplayEnd
                + ", clip=" + mClipStart + ".." + mClipEnd + ", volume=" + mVolume
                + ", duration=" + mDuration + ", loop=" + loop + '}';
    }
}
