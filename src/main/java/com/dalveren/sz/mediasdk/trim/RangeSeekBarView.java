/*
 * Draws a trim range bar and handles its touches. Its two handles are fractions of the usable
 * width between the handle paddings, and its play line is a fraction of the whole view width. A
 * touch picks MIN, MAX or LINE by distance, and trackTouch moves the picked part under the
 * minimum-span rule and reports the limits it reached. Lifting the finger reports the final thumb
 * with fromUser true. lineAnimator sweeps the line from the left handle to the right one, lasting
 * as many milliseconds as the span holds value units. pause and resume must therefore follow the
 * player, and release detaches the animator and the listener.
 */
package com.dalveren.sz.mediasdk.trim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The trimmer's range bar over the frame strip: a left (MIN) and a right (MAX) handle that choose
 * the kept span, and a play line (LINE) between them. Positions are normalized to 0–1 over the bar
 * between its handle paddings; a span shorter than the minimum shoot time is not allowed.
 */
public class RangeSeekBarView extends View {

    public enum Thumb {
        MIN, MAX, LINE
    }

    public interface OnRangeSeekBarChangeListener {
        void onThumbChanged(Thumb pressedThumb, boolean fromUser, boolean playState);

        void onLimitReached(long minReachLimit, long maxReachLimit, boolean minLimit, boolean maxLimit, Thumb thumb);
    }

    /**
     * Normalized 0 maps to absoluteMinValue and 1 to absoluteMaxValue. With a range of 0 to 10000,
     * a fraction of 0.25 is the value 2500.
     */
    public final long absoluteMinValue;
    public final long absoluteMaxValue;
    /** Both handles move together when the span is fixed (minimum equals maximum). */
    public final boolean fixedSpan;
    /**
     * The setters and trackTouch keep the min fraction at or below the max fraction.
     */
    public double normalizedMinValue = 0d;
    public double normalizedMaxValue = 1d;
    /** The play line's place, as a fraction of the bar's width. */
    public float linePosition;
    /**
     * The width of each handle in pixels (13 dp), which is also the inset at both ends of the
     * usable width.
     */
    public float thumbPadding;
    public float lineWidth;
    /**
     * Drives linePosition, and its update listener redraws the bar on every frame until it is
     * cancelled.
     */
    public final ValueAnimator lineAnimator = new ValueAnimator();
    public boolean dragging;
    public boolean playing;
    public boolean scrollIdle = true;
    /**
     * The smallest span, in value units, that a drag may leave between the handles; 0 lets the
     * handles meet.
     */
    public long minShootTime;
    public boolean notifyWhileDragging;
    public boolean needBackgroundColor = true;
    /** Whether the chosen span is tinted (the sticker-duration strip marks the sticker's span so). */
    public boolean needForegroundColor;
    public boolean allowLineOutSide;
    public boolean needDrawThumb = true;
    /**
     * When true, notifications sent during a drag carry the current playing flag; otherwise they
     * report false.
     */
    public boolean playStateWhenDrag;
    private Thumb pressedThumb;
    private float downX;
    private OnRangeSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBarView(Context context, long absoluteMaxValue) {
        this(context, 0, absoluteMaxValue, false);
    }

    public RangeSeekBarView(Context context, long absoluteMinValue, long absoluteMaxValue, boolean fixedSpan) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.fixedSpan = fixedSpan;
        float density = context.getResources().getDisplayMetrics().density;
        thumbPadding = 13 * density;
        lineWidth = 2 * density;
        lineAnimator.setInterpolator(new LinearInterpolator());
        lineAnimator.addUpdateListener(animation -> {
            linePosition = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * Never negative. Before layout (width 0), every fraction maps to x = thumbPadding.
     */
    private float usableWidth() {
        return Math.max(0f, getWidth() - 2 * thumbPadding);
    }

    public float normalizedToScreen(double normalized) {
        return (float) (thumbPadding + normalized * usableWidth());
    }

    /**
     * The inverse of normalizedToScreen, clamped to 0–1. With width 300 and padding 30 (usable
     * width 240), x = 90 maps to (90-30)/240 = 0.25.
     */
    private double screenToNormalized(float x) {
        float width = usableWidth();
        if (width <= 0) {
            return 0d;
        }
        return Math.min(1d, Math.max(0d, (x - thumbPadding) / width));
    }

    /**
     * An empty or negative range maps every value to 0 instead of dividing by zero.
     */
    private double valueToNormalized(long value) {
        long span = absoluteMaxValue - absoluteMinValue;
        return span <= 0 ? 0d : (double) (value - absoluteMinValue) / span;
    }

    /**
     * The cast truncates toward zero, so with a range of 0 to 10000 a fraction of 0.33333 gives
     * 3333.
     */
    private long normalizedToValue(double normalized) {
        return (long) (absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue));
    }

    /** The left handle's place in pixels from the strip's first frame. */
    public float getMinPosValue() {
        // Measured from the usable start, so unlike normalizedToScreen it does not add
        // thumbPadding.
        return (float) (normalizedMinValue * usableWidth());
    }

    public float getMaxPosValue() {
        return (float) (normalizedMaxValue * usableWidth());
    }

    public float getLinePosValue() {
        // Converts the width fraction back to pixels and subtracts one padding, giving the same
        // origin as getMinPosValue.
        return linePosition * getWidth() - thumbPadding;
    }

    public double getNormalizedMinValue() {
        return normalizedMinValue;
    }

    public double getNormalizedMaxValue() {
        return normalizedMaxValue;
    }

    public void setSelectedMinValue(long value) {
        // Capped so that the left handle never passes the right one.
        normalizedMinValue = Math.min(valueToNormalized(value), normalizedMaxValue);
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        // Floored so that the right handle never falls behind the left one.
        normalizedMaxValue = Math.max(valueToNormalized(value), normalizedMinValue);
        invalidate();
    }

    public void setMinShootTime(long minShootTime) {
        this.minShootTime = minShootTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setNeedBackgroundColor(boolean needBackgroundColor) {
        this.needBackgroundColor = needBackgroundColor;
        invalidate();
    }

    public void setNeedForegroundColor(boolean needForegroundColor) {
        this.needForegroundColor = needForegroundColor;
        invalidate();
    }

    public void setAllowLineOutSide(boolean allowLineOutSide) {
        this.allowLineOutSide = allowLineOutSide;
    }

    public void setNeedDrawThumb(boolean needDrawThumb) {
        this.needDrawThumb = needDrawThumb;
        invalidate();
    }

    public void setPlayStateWhenDrag(boolean playStateWhenDrag) {
        this.playStateWhenDrag = playStateWhenDrag;
    }

    /** The play line stops where it is; playing stays the player's state. */
    public void pause() {
        lineAnimator.cancel();
    }

    /** The play line moves again; from a handle's seek it starts over at the left handle. */
    public void resume(boolean fromThumb) {
        long span = normalizedToValue(normalizedMaxValue) - normalizedToValue(normalizedMinValue);
        // Before layout, or with an empty span, there is nothing to animate, so the line stays
        // where it is.
        if (getWidth() <= 0 || span <= 0) {
            return;
        }
        // start and end are fractions of the whole view width. The line runs from one padding
        // inside the left handle to one padding plus its own width inside the right handle. With
        // width 300, thumbPadding 30, lineWidth 3 and a full range: start = (30+30)/300 = 0.2 and
        // end = (270-3-30)/300 = 0.79.
        float start = (normalizedToScreen(normalizedMinValue) + thumbPadding) / getWidth();
        float end = (normalizedToScreen(normalizedMaxValue) - lineWidth - thumbPadding) / getWidth();
        lineAnimator.cancel();
        lineAnimator.setFloatValues(start, end);
        // The duration is the span in value units, so the line crosses in real time when the
        // values are milliseconds.
        lineAnimator.setDuration(span);
        lineAnimator.start();
        if (!fromThumb) {
            // A resume that does not come from a handle continues from the current line. A line
            // halfway between start and end gives a play time of span/2. The 1e-6 floor avoids
            // dividing by zero when start equals end.
            lineAnimator.setCurrentPlayTime((long) ((linePosition - start) / Math.max(end - start, 1e-6f) * span));
        }
    }

    /**
     * After this call the animator no longer moves linePosition, and no changes are reported.
     */
    public void release() {
        lineAnimator.cancel();
        lineAnimator.removeAllUpdateListeners();
        listener = null;
    }

    private Thumb thumbAt(float x) {
        // The touch area reaches 1.5 paddings on either side of a handle. With min at 100, max at
        // 130 and padding 10 (reach 15), x = 112 is near both handles; it falls below their
        // midpoint of 115, so MIN wins.
        float touch = thumbPadding * 1.5f;
        float min = normalizedToScreen(normalizedMinValue);
        float max = normalizedToScreen(normalizedMaxValue);
        boolean nearMin = Math.abs(x - min) <= touch;
        boolean nearMax = Math.abs(x - max) <= touch;
        if (nearMin && nearMax) {
            return x < (min + max) / 2 ? Thumb.MIN : Thumb.MAX;
        }
        if (nearMin) {
            return Thumb.MIN;
        }
        if (nearMax) {
            return Thumb.MAX;
        }
        // A touch that misses both handles but lies strictly between them grabs the play line; any
        // other touch selects nothing.
        return x > min && x < max ? Thumb.LINE : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(x);
                // A touch on no part goes to View's default handling, and no drag starts.
                if (pressedThumb == null) {
                    return super.onTouchEvent(event);
                }
                downX = x;
                dragging = true;
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a parent from intercepting the rest of the gesture while a part is
                    // held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouch(x);
                    if (notifyWhileDragging && listener != null) {
                        // Updates during a drag report fromUser as false.
                        listener.onThumbChanged(pressedThumb, false, playStateWhenDrag && playing);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    // The last position is applied before the pressed thumb is cleared, so the
                    // final report names the released thumb with fromUser true.
                    trackTouch(x);
                    Thumb released = pressedThumb;
                    pressedThumb = null;
                    dragging = false;
                    setPressed(false);
                    if (listener != null) {
                        listener.onThumbChanged(released, true, playing);
                    }
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the pressed handle to x, keeping the span at least the minimum shoot time, and tells the
     * listener which limit the move reached.
     */
    private void trackTouch(float x) {
        double value = screenToNormalized(x);
        // The minimum span as a fraction of the range, capped at 1. minShootTime 3000 over a range
        // of 0 to 15000 gives 0.2.
        double minGap = absoluteMaxValue - absoluteMinValue <= 0 ? 0d
                : Math.min(1d, (double) minShootTime / (absoluteMaxValue - absoluteMinValue));
        boolean minLimit = false;
        boolean maxLimit = false;
        if (pressedThumb == Thumb.MIN) {
            // With a fixed span both handles move together, and the right one is stopped at 1. A
            // span of 0.3 with value 0.9 gives min 0.7 and max 1.0.
            if (fixedSpan) {
                double span = normalizedMaxValue - normalizedMinValue;
                normalizedMinValue = Math.min(value, 1d - span);
                normalizedMaxValue = normalizedMinValue + span;
            } else if (value > normalizedMaxValue - minGap) {
                normalizedMinValue = Math.max(0d, normalizedMaxValue - minGap);
                minLimit = true;
            } else {
                normalizedMinValue = value;
            }
            // maxLimit marks a span that covers the whole range.
            maxLimit = normalizedMaxValue - normalizedMinValue >= 1d;
        } else if (pressedThumb == Thumb.MAX) {
            if (fixedSpan) {
                double span = normalizedMaxValue - normalizedMinValue;
                // In fixed mode the right handle stays at or above the span, so the left one stays
                // at or above 0.
                normalizedMaxValue = Math.max(value, span);
                normalizedMinValue = normalizedMaxValue - span;
            } else if (value < normalizedMinValue + minGap) {
                normalizedMaxValue = Math.min(1d, normalizedMinValue + minGap);
                minLimit = true;
            } else {
                normalizedMaxValue = value;
            }
            maxLimit = normalizedMaxValue - normalizedMinValue >= 1d;
        } else if (pressedThumb == Thumb.LINE) {
            float start = (normalizedToScreen(normalizedMinValue) + thumbPadding) / Math.max(getWidth(), 1);
            float end = (normalizedToScreen(normalizedMaxValue) - lineWidth - thumbPadding) / Math.max(getWidth(), 1);
            float position = x / Math.max(getWidth(), 1);
            // Unless allowLineOutSide is set, the line is clamped to the same start and end that
            // resume animates between. The width floor of 1 avoids dividing by zero before layout.
            linePosition = allowLineOutSide ? position : Math.min(Math.max(position, start), end);
        }
        invalidate();
        if (listener != null) {
            // Sent after every move, including line drags, with the handles' current values.
            listener.onLimitReached(normalizedToValue(normalizedMinValue), normalizedToValue(normalizedMaxValue),
                    minLimit, maxLimit, pressedThumb);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float min = normalizedToScreen(normalizedMinValue);
        float max = normalizedToScreen(normalizedMaxValue);
        if (needBackgroundColor) {
            // Dims the areas outside the chosen span with black at about 60% alpha (0x99).
            paint.setColor(0x99000000);
            canvas.drawRect(0, 0, min, getHeight(), paint);
            canvas.drawRect(max, 0, getWidth(), getHeight(), paint);
        }
        if (needForegroundColor) {
            // A white tint at about 30% alpha (0x4D) over the chosen span.
            paint.setColor(0x4DFFFFFF);
            canvas.drawRect(min, 0, max, getHeight(), paint);
        }
        paint.setColor(Color.WHITE);
        if (needDrawThumb) {
            // Each handle sits just outside an edge of the span and is one padding wide. Top and
            // bottom bars of lineWidth join the two handles.
            canvas.drawRect(min - thumbPadding, 0, min, getHeight(), paint);
            canvas.drawRect(max, 0, max + thumbPadding, getHeight(), paint);
            canvas.drawRect(min, 0, max, lineWidth, paint);
            canvas.drawRect(min, getHeight() - lineWidth, max, getHeight(), paint);
        }
        // Drawn at linePosition times the full width, the same fraction that resume and trackTouch
        // produce.
        float line = linePosition * getWidth();
        paint.setColor(Color.YELLOW);
        canvas.drawRect(line, 0, line + lineWidth, getHeight(), paint);
    }
}
