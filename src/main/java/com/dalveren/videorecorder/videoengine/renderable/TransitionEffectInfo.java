package com.dalveren.videorecorder.videoengine.renderable;

import androidx.annotation.Keep;

/**
 * One transition (type 8): its resource plays from {@link #startTime} to {@link #endTime} on the
 * timeline, from {@link #clipStart} into the resource; times in milliseconds.
 */
@Keep
public class TransitionEffectInfo extends RenderInfo {
    public String resPath;
    public long startTime;
    public long endTime;
    public long clipStart;

    public TransitionEffectInfo(String resPath, long startTime, long endTime, long clipStart) {
        super(8);
        this.resPath = resPath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.clipStart = clipStart;
    }
}
