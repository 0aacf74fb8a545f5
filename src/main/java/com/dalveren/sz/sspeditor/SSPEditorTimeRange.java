package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * Filled by the Sargeras editor engine's native side and handed back through SSPEditorClip; a new
 * instance is the clip's answer when there is no native clip.
 */
@Keep
public class SSPEditorTimeRange {
    /** Start and length, in seconds. */
    public double start;
    public double duration;

    public SSPEditorTimeRange() {
    }

    public SSPEditorTimeRange(double start, double duration) {
        this.start = start;
        this.duration = duration;
    }
}
