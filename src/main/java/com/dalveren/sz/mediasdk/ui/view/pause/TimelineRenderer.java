package com.dalveren.sz.mediasdk.ui.view.pause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * Draws the track of SSZPauseTimelineView and gives its insets. The view draws the track twice:
 * a base pass that lays down its shape, then, over the part not recorded yet, a pass whose paint
 * keeps only the base pass's pixels.
 */
public abstract class TimelineRenderer {

    /** Colour of the base pass; the view tints its recorded part over it. */
    static final int BASE_COLOR = 0x8AFFFFFF;
    /** Colour of the part still to record. */
    static final int TRACK_COLOR = 0xFFFFFFFF;

    protected final Context context;
    protected int viewWidth;
    protected Paint linePaint;
    protected boolean shouldControlPlayer = true;
    /** Distance from each side of the view to where the thumb can go. */
    protected float dragInset;
    /** Half the height of the drawn track. */
    protected float halfTrackHeight;

    protected TimelineRenderer(Context context) {
        this.context = context;
        dragInset = dpToPx(10);
    }

    /** Called once all fields are set, before the view measures or draws with this renderer. */
    public abstract void init();

    /**
     * Draws the track centred on centerY: the whole track when basePass is true, else the part
     * still to record (the caller clips it).
     */
    public abstract void drawTimeline(Canvas canvas, boolean basePass, float centerY, Paint paint);

    /**
     * Draws over the recorded part, which ends at recordedEndX, and returns where the pass over
     * the rest starts. The track is set apart by the view's tint alone, so nothing is drawn here.
     */
    public float drawRecordedMask(Canvas canvas, float recordedEndX, int viewWidth, int viewHeight, Paint maskPaint) {
        return recordedEndX;
    }

    /** Hears the drag at the given progress and selected time (down, move, up or cancel). */
    public void onTouch(MotionEvent event, float progress, long selectedTimeMillis) {
    }

    /** Gap between the track's middle and the baseline area of the small labels. */
    public float getLabelOffset() {
        return halfTrackHeight + dpToPx(6);
    }

    public float getNonDraggingLeft() {
        return dragInset;
    }

    public float getNonDraggingRight() {
        return dragInset;
    }

    public float getNonDrawingTimelineLeft() {
        return dragInset;
    }

    public float getNonDrawingTimelineRight() {
        return dragInset;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setLinePaint(Paint linePaint) {
        this.linePaint = linePaint;
    }

    public void setShouldControlPlayer(boolean shouldControlPlayer) {
        this.shouldControlPlayer = shouldControlPlayer;
    }

    /** Width between the drawing insets. */
    protected float trackWidth() {
        return viewWidth - getNonDrawingTimelineLeft() - getNonDrawingTimelineRight();
    }

    protected final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
