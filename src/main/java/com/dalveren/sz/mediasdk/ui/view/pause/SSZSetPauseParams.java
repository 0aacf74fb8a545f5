/*
 * Immutable set of values the pause timeline needs, copied field by field from a Builder whose
 * public fields callers fill in directly. SSZPauseTimelineView.setPauseParameters reads these
 * values to derive its time bounds and progress fractions, pick the bar height and style, and
 * choose between a music renderer and a bar renderer.
 */
package com.dalveren.sz.mediasdk.ui.view.pause;

import androidx.annotation.Keep;

@Keep
public class SSZSetPauseParams {

    private final String hashKey;
    /**
     * When true, the timeline view discards currentSelectedTimeMillis and selects the maximum
     * instead.
     */
    private final boolean isHitTimerPause;
    private final boolean useMusic;
    private final long maxDurationMillis;
    private final long minDurationMillis;
    private final long recordedDurationMillis;
    /**
     * A negative value is treated by the timeline view as no selection and replaced with the
     * maximum duration.
     */
    private final long currentSelectedTimeMillis;
    private final String musicFilePath;
    private final long trimStartTime;
    /**
     * Passed unchanged to the music renderer, which seeks the player through it.
     */
    private final PauseAudioController pauseAudioController;
    private final boolean shouldNormalTimelineUseOldStyle;
    /**
     * The bar renderer takes this value only when it is greater than zero.
     */
    private final int verticalBarGroupCount;
    private final boolean useVibrate;

    /**
     * Package-private; copies every builder field, so later changes to the builder's fields do not
     * reach this object.
     */
    SSZSetPauseParams(SSZSetPauseParams.Builder builder) {
        minDurationMillis = builder.minDurationMillis;
        maxDurationMillis = builder.maxDurationMillis;
        recordedDurationMillis = builder.recordedDurationMillis;
        currentSelectedTimeMillis = builder.currentSelectedTimeMillis;
        useMusic = builder.useMusic;
        isHitTimerPause = builder.isHitTimerPause;
        hashKey = builder.hashKey;
        musicFilePath = builder.musicFilePath;
        trimStartTime = builder.trimStartTime;
        pauseAudioController = builder.pauseAudioController;
        verticalBarGroupCount = builder.verticalBarGroupCount;
        useVibrate = builder.useVibrate;
        shouldNormalTimelineUseOldStyle = builder.shouldNormalTimelineUseOldStyle;
    }

    public long getCurrentSelectedTimeMillis() {
        return currentSelectedTimeMillis;
    }

    public String getHashKey() {
        return hashKey;
    }

    public long getMaxDurationMillis() {
        return maxDurationMillis;
    }

    public long getMinDurationMillis() {
        return minDurationMillis;
    }

    public String getMusicFilePath() {
        return musicFilePath;
    }

    public PauseAudioController getPauseAudioController() {
        return pauseAudioController;
    }

    public long getRecordedDurationMillis() {
        return recordedDurationMillis;
    }

    public long getTrimStartTime() {
        return trimStartTime;
    }

    public int getVerticalBarGroupCount() {
        return verticalBarGroupCount;
    }

    public boolean isHitTimerPause() {
        return isHitTimerPause;
    }

    public boolean shouldNormalTimelineUseOldStyle() {
        return shouldNormalTimelineUseOldStyle;
    }

    public boolean useMusic() {
        return useMusic;
    }

    public boolean useVibrate() {
        return useVibrate;
    }

    /**
     * Fields left unset stay at zero, false or null, and the constructor copies them as they are.
     */
    public final static class Builder {
        public long minDurationMillis;
        public long maxDurationMillis;
        public long recordedDurationMillis;
        public long currentSelectedTimeMillis;
        public boolean useMusic;
        public boolean isHitTimerPause;
        public String hashKey;
        public String musicFilePath;
        public long trimStartTime;
        public PauseAudioController pauseAudioController;
        public boolean shouldNormalTimelineUseOldStyle;
        public int verticalBarGroupCount;
        public boolean useVibrate;
    }
}
