/*
 * The class is a plain holder with no checks. Each setter stores exactly what it is given, and
 * needDisableVodDemuxRetry is written directly. sceneId can be read but has no setter, so it keeps
 * its default 0 unless something outside these methods writes it.
 */
package com.velviria.player;

/**
 * The player's settings as MMCPlayerNative hands them to the native player, which reads the fields.
 */
public class MMCPlayerConfig {
    public boolean needDisableVodDemuxRetry;
    private int sceneId;
    private boolean enableStopSpeedUpWhenOriLiveStream;
    private boolean useNewLagStatistic;
    private int decodeThreadNum;
    private boolean useOffscreen;

    public int getSceneId() {
        return sceneId;
    }

    public void setEnableStopSpeedUpWhenOriLiveStream(boolean enable) {
        this.enableStopSpeedUpWhenOriLiveStream = enable;
    }

    public void setUseNewLagStatistic(boolean useNewLagStatistic) {
        this.useNewLagStatistic = useNewLagStatistic;
    }

    public void setDecodeThreadNum(int decodeThreadNum) {
        this.decodeThreadNum = decodeThreadNum;
    }

    public void setUseOffscreen(boolean useOffscreen) {
        this.useOffscreen = useOffscreen;
    }
}
