/*
 * Mutable holder for the latest camera Bitmap and its timestamp.
 * LivenessCheckProcessor.receiveFrames writes both on each frame.
 */
package com.dalveren.silentlivenesscheckpw.core;

import android.graphics.Bitmap;

public class FrameBank {
    private Bitmap frame;

    /**
     * Stays 0 until setFrameTimeStamp runs, because the constructor sets only the frame.
     */
    private long frameTimeStamp;

    public FrameBank(Bitmap frame){
        this.frame = frame;
    }
    public Bitmap getFrame() {
        return frame;
    }

    public long getFrameTimeStamp(){
        return frameTimeStamp;
    }

    public void setFrame(Bitmap frame) {
        this.frame = frame;
    }

    public void setFrameTimeStamp(long stamp){
        this.frameTimeStamp = stamp;
    }
}
