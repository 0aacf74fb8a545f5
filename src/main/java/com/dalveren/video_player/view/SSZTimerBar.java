/*
 * Seek bar on a fixed 0–100 scale that shows the position and the buffered position as percentages
 * of durationMs. setDuration and setPosition store their value and recompute progress,
 * getCurrentPositioMs maps progress back to milliseconds, and getPreferredUpdateDelay suggests how
 * often to refresh.
 */
package com.dalveren.video_player.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SSZTimerBar extends AppCompatSeekBar {
    public long durationMs;
    public long positionMs;
    public float density;

    public SSZTimerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The style attribute argument is not forwarded
        super(context, attrs, 0);
        density = context.getResources().getDisplayMetrics().density;
    }

    public SSZTimerBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Progress is position divided by duration times 100, truncated; for example, 30000 of 120000
     * ms gives 25. A zero duration leaves progress unchanged.
     */
    public final void updateProgress() {
        this.setMax(100);
        if (durationMs != 0) {
            setProgress((int) ((positionMs * 1.0f / durationMs) * 100));
        }
    }

    /**
     * The time in which the bar moves about one dp; for example, 60000 ms over 300 dp gives 200
     * ms. Long.MAX_VALUE signals that no refresh is needed.
     */
    public long getPreferredUpdateDelay() {
        int timeBarWidthDp = (int) (getWidth() / density);
        // -9223372036854775807L marks an unset duration
        return timeBarWidthDp == 0 || durationMs == 0 || durationMs == -9223372036854775807L
                ? Long.MAX_VALUE
                : durationMs / timeBarWidthDp;
    }

    /**
     * Storing the duration recomputes progress from the current position, so setting duration and
     * position in either order ends at the same value.
     */
    public void setDuration(long durationMs) {
        this.durationMs = durationMs;
        updateProgress();
    }

    public void setPosition(long positionMs) {
        this.positionMs = positionMs;
        updateProgress();
    }

    /**
     * The inverse of updateProgress, so it is accurate only to 1% of the duration.
     */
    public long getCurrentPositioMs() {
        return (long) ((float) getProgress() * durationMs / 100f);
    }

    public void setBufferedPosition(long bufferedPositionMs) {
        setSecondaryProgress((int) ((bufferedPositionMs * 1.0f / durationMs) * 100));
    }
}
