/*
 * Measures frames per second and bitrate for data going in and out, over windows of at least one
 * second timed with SystemClock.elapsedRealtime. Each calculate call adds one frame and its size
 * to the running sums; once 1000 ms have passed it stores fps and bitrate and opens a new window.
 * The getters return the last closed window, and reset clears everything.
 */
package com.dalveren.sz.yasea.tracking;

import android.os.SystemClock;

public class AudioTrackingDataHelper {

    public long inFrames;
    public long outFrames;

    /**
     * A value of 0 means no window is open; the next call starts one.
     */
    public long inStartTime;
    public long outStartTime;

    /**
     * Kilobits per second if size is given in bytes: 125,000 bytes over 1000 ms gives
     * 125000*8*1000/1000/1000 = 1000.
     */
    public long inBitrates;
    public long outBitrates;

    public long inBitrateSum;
    public long outBitrateSum;

    public int inFps;
    public int outFps;

    public int bufferNum;

    public int codeType;

    public void calculateInData(int size) {
        inFrames++;
        inBitrateSum += size;
        if (inStartTime == 0) {
            inStartTime = SystemClock.elapsedRealtime();
        }
        long nowTime = SystemClock.elapsedRealtime();
        long timeDiff = nowTime - inStartTime;
        // A window closes only when a call arrives, so if the calls stop the last values remain.
        // For example, 30 frames over 1020 ms gives inFps = (int)(30000/1020) = 29.
        if (timeDiff >= 1000) {
            inFps = (int) ((inFrames * 1000.0f / timeDiff));
            inBitrates = (long) ((inBitrateSum * 8L * 1000.0f / timeDiff / 1000.0f));
            inStartTime = nowTime;
            inFrames = 0;
            inBitrateSum = 0;
        }
    }

    public void calculateOutData(int bufferNum, int size, int type) {
        // Types 7 and 32 are skipped whole: they add no frame or size and do not update bufferNum.
        if (type == 7 || type == 32) {
            return;
        }

        // This is updated on every counted call, not once per window.
        this.bufferNum = bufferNum;

        outFrames++;
        outBitrateSum += size;

        if (outStartTime == 0) {
            outStartTime = SystemClock.elapsedRealtime();
        }

        long nowTime = SystemClock.elapsedRealtime();
        long timeDiff = nowTime - outStartTime;

        if (timeDiff >= 1000) {
            outFps = (int) ((outFrames * 1000.0f / timeDiff));
            outBitrates = (long) ((outBitrateSum * 8L * 1000.0f / timeDiff / 1000.0f));
            outStartTime = nowTime;
            outFrames = 0;
            outBitrateSum = 0;
        }
    }

    public void reset() {
        inStartTime = 0;
        inFrames = 0;
        inBitrateSum = 0;

        outStartTime = 0;
        outFrames = 0;
        outBitrateSum = 0;

        inFps = 0;
        outFps = 0;

        bufferNum = 0;

        inBitrates = 0;
        outBitrates = 0;

        codeType = 0;
    }

    public long getInBitrates() {
        return inBitrates;
    }

    public long getOutBitrates() {
        return outBitrates;
    }

    public int getInFps() {
        return inFps;
    }

    public int getOutFps() {
        return outFps;
    }

    public int getBufferNum() {
        return bufferNum;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }
}
