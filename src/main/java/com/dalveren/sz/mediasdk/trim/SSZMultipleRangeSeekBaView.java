package com.dalveren.sz.mediasdk.trim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * The multi-clip frame strip's range bar (the sticker-duration page's): the trimmer's bar, whose
 * handles and play line it reports under its own names, with the play line run while the player
 * plays, an optional tint over the kept span and a sticky size (a TTS wave's width from the left
 * handle) that it marks. A drag's end is reported with no handle.
 */
public class SSZMultipleRangeSeekBaView extends RangeSeekBarView {

    public enum Thumb {
        MIN, MAX, LINE
    }

    public interface ThumbEventListener {
        void onThumbChanged(Thumb thumb, boolean isStopTrack, boolean isPlaying);

        void onThumbLimitReached(long minValue, long maxValue, boolean isMinLimit, boolean isMaxLimit, Thumb thumb);
    }

    private ThumbEventListener thumbEventListener;
    private boolean needForegroundColor;
    private int stickySize = -1;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SSZMultipleRangeSeekBaView(Context context, long absoluteMaxValue) {
        this(context, 0L, absoluteMaxValue, false);
    }

    public SSZMultipleRangeSeekBaView(Context context, long absoluteMinValue, long absoluteMaxValue, boolean fixedSpan) {
        super(context, absoluteMinValue, absoluteMaxValue, fixedSpan);
        super.setOnRangeSeekBarChangeListener(new OnRangeSeekBarChangeListener() {
            @Override
            public void onThumbChanged(RangeSeekBarView.Thumb pressedThumb, boolean fromUser, boolean playState) {
                if (thumbEventListener != null) {
                    thumbEventListener.onThumbChanged(toThumb(pressedThumb), fromUser, playState);
                }
            }

            @Override
            public void onLimitReached(long minReachLimit, long maxReachLimit, boolean minLimit, boolean maxLimit,
                                       RangeSeekBarView.Thumb thumb) {
                if (thumbEventListener != null) {
                    thumbEventListener.onThumbLimitReached(minReachLimit, maxReachLimit, minLimit, maxLimit, toThumb(thumb));
                }
            }
        });
    }

    private static Thumb toThumb(RangeSeekBarView.Thumb thumb) {
        return thumb == null ? null : Thumb.valueOf(thumb.name());
    }

    public void setOnRangeSeekBarChangeListener(ThumbEventListener listener) {
        thumbEventListener = listener;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** A handle or the play line is held. */
    public boolean isThumbPressed() {
        return dragging;
    }

    public void setNormalizedMinValue(double value) {
        normalizedMinValue = value;
    }

    public void setNormalizedMaxValue(double value) {
        normalizedMaxValue = value;
    }

    /** Keeps the handles set from outside within the bar and in order. */
    public void refreshSelectedValues() {
        normalizedMinValue = Math.max(0d, Math.min(normalizedMinValue, 1d));
        normalizedMaxValue = Math.max(normalizedMinValue, Math.min(normalizedMaxValue, 1d));
    }

    public void setNeedForegroundColor(boolean needForegroundColor) {
        this.needForegroundColor = needForegroundColor;
        invalidate();
    }

    /** Pixels from the left handle where the TTS wave ends; -1 for none. */
    public void setStickySize(int stickySize) {
        this.stickySize = stickySize;
        invalidate();
    }

    /** The player plays: the play line runs over the kept span. */
    public void startLineAnimation(boolean fromThumb) {
        playing = true;
        resume(fromThumb);
    }

    /** The player plays again from where it was; the line runs on from its place. */
    public void restoreProgress(long progress) {
        playing = true;
        resume(false);
    }

    @Override
    public void pause() {
        playing = false;
        super.pause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasDragging = dragging;
        boolean handled = super.onTouchEvent(event);
        if (wasDragging && !dragging && thumbEventListener != null) {
            thumbEventListener.onThumbChanged(null, true, playing);
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float min = normalizedToScreen(normalizedMinValue);
        float max = normalizedToScreen(normalizedMaxValue);
        if (needForegroundColor) {
            markPaint.setColor(0x33FFFFFF);
            canvas.drawRect(min, 0, max, getHeight(), markPaint);
        }
        if (stickySize > 0) {
            markPaint.setColor(0xFF00BFA5);
            float end = Math.min(min + stickySize, max);
            canvas.drawRect(min, getHeight() - 2 * lineWidth, end, getHeight(), markPaint);
        }
    }
}
