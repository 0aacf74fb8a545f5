/*
 * Draws a horizontal timeline on which the user drags a thumb to pick a pause time, and reports
 * the pick. setPauseParameters must run first: it derives the progress bounds and bar height from
 * SSZSetPauseParams and creates either a music or a bar TimelineRenderer, which then supplies
 * margins and draws the track. Touch events map an x position to a 0..1 progress, and
 * updateProgress clamps it to the earliest selectable time and converts it to milliseconds. onDraw
 * renders the track, recorded overlay, labels, thumb and line from that shared state, and times at
 * or past the maximum are reported as -1.
 */
package com.dalveren.sz.mediasdk.ui.view.pause;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.serializer.h0;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2;
import com.dalveren.sz.szwidget.roboto.RobotoTypefaces;
import com.dalveren.szconfigurationcenter.ConfigCenter;

public class SSZPauseTimelineView extends View {

    /**
     * Largest distance in progress units between a touch-down and the thumb that still starts a
     * drag; with the thumb at 0.5, a touch at 0.6 drags and one at 0.7 is ignored.
     */
    private static final float PROGRESS_THRESHOLD = 0.12f;
    public float thumbRadius;
    public float defaultRenderHeight;
    public int barHeight;
    public int largeTextHeight;
    public int defaultWidth;
    /**
     * Thumb position as a fraction 0..1 of the draggable width.
     */
    public float currentProgress;
    /**
     * Fraction 0..1 of the maximum duration already recorded; 0 means nothing is recorded, which
     * is also the only case where the too-early toast can appear.
     */
    public float recordedProgress;
    /**
     * Fraction matching effectiveDurationMillis; updateProgress never lets currentProgress fall
     * below it.
     */
    public float minProgress;
    public long currentSelectedTimeMillis;
    public long maxDurationMillis;
    /**
     * Millisecond form of maxDurationSeconds; the end label is hidden once the selection reaches
     * it.
     */
    public long maxSelectableMillis;
    public long minDurationMillis;
    public double maxDurationSeconds;
    public String startLabel;
    public String endLabel;
    public String timeLabelFormat;
    public float largeTextDescent;
    public float smallTextDescent;
    public float labelSpacing;
    public float bottomMargin;
    public LinearGradient timelineGradient;
    private float gradientStartY;
    private float gradientEndY;
    public Paint linePaint;
    public Paint barPaint;
    public Paint overlayPaint;
    public Paint maskPaint;
    public Paint smallTextPaint;
    public Paint largeTextPaint;
    public Paint thumbPaint;
    public PorterDuffXfermode srcInXfermode;
    public boolean isDragging;
    public float touchDownX;
    public int startColor;
    public int endColor;
    /**
     * Set once the too-early toast has been shown and cleared at touch up or cancel, so a single
     * drag shows the toast at most once.
     */
    public boolean toastShown;
    public boolean useOldStyle;
    /**
     * Earliest selectable time in milliseconds, recomputed by setPauseParameters.
     */
    public long effectiveDurationMillis = 100;
    public Bitmap thumbTailBitmap;

    /**
     * Null until setPauseParameters runs; every drawing and margin helper checks for null and
     * falls back to zero margins.
     */
    public TimelineRenderer timelineRenderer;

    public OnSelectTimeChangeListener onSelectTimeChangeListener;

    /**
     * Has no methods; updateProgress casts the listener to PausePanelSelectTimeListener and calls
     * its delegate directly.
     */
    public interface OnSelectTimeChangeListener {
    }

    public SSZPauseTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        Resources resources = getResources();
        overlayPaint = new Paint();
        overlayPaint.setColor(resources.getColor(R.color.media_sdk_42ffffff));
        overlayPaint.setAntiAlias(true);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        thumbPaint = new Paint();
        thumbPaint.setColor(resources.getColor(R.color.main_color));
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        startColor = resources.getColor(R.color.main_color);
        endColor = resources.getColor(R.color.orange_b100);
        smallTextPaint = new Paint();
        smallTextPaint.setTextSize(dpToPx(12));
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setColor(resources.getColor(R.color.media_sdk_8affffff));
        smallTextPaint.setTextAlign(Paint.Align.CENTER);
        applyTypeface(smallTextPaint, 0);
        smallTextDescent = smallTextPaint.getFontMetrics().descent;
        largeTextPaint = new Paint();
        largeTextPaint.setTextSize(dpToPx(16));
        largeTextPaint.setAntiAlias(true);
        largeTextPaint.setColor(resources.getColor(R.color.main_color));
        largeTextPaint.setTextAlign(Paint.Align.CENTER);
        applyTypeface(largeTextPaint, 3);
        Paint.FontMetrics fontMetrics = largeTextPaint.getFontMetrics();
        largeTextDescent = fontMetrics.descent;
        largeTextHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        defaultWidth = (int) dpToPx(359);
        thumbRadius = dpToPx(3);
        defaultRenderHeight = dpToPx(15);
        labelSpacing = dpToPx(2);
        startLabel = ConfigCenter.getString(R.string.media_sdk_tip_pause_start);
        endLabel = ConfigCenter.getString(R.string.media_sdk_tip_pause_end);
        timeLabelFormat = ConfigCenter.getString(R.string.media_sdk_tip_pause_time);
        // ConfigCenter strings can come back empty, and these defaults keep drawing working; the
        // end label and time format both take the seconds value as a double argument.
        if (TextUtils.isEmpty(startLabel)) {
            startLabel = "0s";
        }
        if (TextUtils.isEmpty(endLabel)) {
            endLabel = "%.1fs";
        }
        if (TextUtils.isEmpty((timeLabelFormat))) {
            timeLabelFormat = "%.1fs";
        }
        // A clickable view makes super.onTouchEvent return true for the down event, so MOVE and UP
        // keep arriving even when no drag started.
        setClickable(true);
    }

    /**
     * Decodes the tail image once, in RGB_565; if decoding fails the field stays null, the caller
     * skips the image and the next call tries again.
     */
    private Bitmap getThumbTailBitmap() {
        if (thumbTailBitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try {
                thumbTailBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.media_sdk_ic_pause_thumb_tail, options);
            } catch (Throwable e) {
                Logger2.d("SSZPauseTimelineView", "fail to decode thumb tail", e);
            }
        }
        return thumbTailBitmap;
    }

    /**
     * MeasureSpec resolution: UNSPECIFIED takes the preferred size, AT_MOST caps the preferred
     * size at the given size, and EXACTLY or any other mode uses the given size.
     */
    public final int measureDimension(int preferredSize, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                return preferredSize;
            case MeasureSpec.AT_MOST:
                return Math.min(size, preferredSize);
            case MeasureSpec.EXACTLY:
            default:
                return size;
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferredWidth = defaultWidth;
        // barHeight is 0 until setPauseParameters sets it, so a measure before that asks only for
        // the text height.
        int preferredHeight = barHeight + largeTextHeight;

        int measuredWidth = measureDimension(preferredWidth, widthMeasureSpec);
        int measuredHeight = measureDimension(preferredHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        // The renderer receives the final measured width and the gradient paint to lay out its
        // track; before setPauseParameters there is no renderer to update.
        TimelineRenderer renderer = timelineRenderer;
        if (renderer != null) {
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
            renderer.setViewWidth(measuredWidth);
            timelineRenderer.setLinePaint(linePaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // Multi-touch gestures do not drag the thumb and go straight to the default handling.
        if (event.getPointerCount() > 1) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float targetProgress = getTouchProgress(event);
                touchDownX = event.getX();
                // A drag starts only near the thumb; the renderer sees the touch before the
                // progress changes, and the direction flag is true when the touch lies left of the
                // thumb.
                if (Math.abs(targetProgress - currentProgress) < PROGRESS_THRESHOLD) {
                    isDragging = true;
                    TimelineRenderer renderer = timelineRenderer;
                    if (renderer != null) {
                        renderer.onTouch(event, targetProgress, currentSelectedTimeMillis);
                    }
                    updateProgress(targetProgress, targetProgress < currentProgress);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // Direction here is measured from the touch-down point, so a finger left of
                    // where it landed counts as moving left.
                    updateProgress(getTouchProgress(event), event.getX() - touchDownX < 0.0f);
                    TimelineRenderer renderer = timelineRenderer;
                    if (renderer != null) {
                        renderer.onTouch(event, currentProgress, currentSelectedTimeMillis);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    TimelineRenderer renderer = timelineRenderer;
                    if (renderer != null) {
                        renderer.onTouch(event, currentProgress, currentSelectedTimeMillis);
                    }

                    // Ending the drag also re-arms the too-early toast for the next drag.
                    isDragging = false;
                    toastShown = false;
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from intercepting this view's horizontal drags.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public final float getTouchProgress(MotionEvent event) {
        // Uses the last pointer's x and maps the space between the renderer's left and right
        // non-dragging margins to 0..1, clamped; with width 400 and margins of 20 each, x = 200
        // gives 180 / 360 = 0.5.
        return Math.min(Math.max(0.0f, (event.getX(event.findPointerIndex(event.getPointerId(event.getPointerCount() - 1))) - getNonDraggingLeft()) / (getWidth() - (getNonDraggingLeft() + getNonDraggingRight()))), 1.0f);
    }

    /**
     * Weight 0 is used for the small labels and 3 for the time label; if the typeface cannot be
     * loaded the paint keeps its current typeface and the failure is only logged.
     */
    public final void applyTypeface(Paint paint, int fontWeight) {
        if (paint != null) {
            try {
                paint.setTypeface(RobotoTypefaces.getTypeface(getContext(), fontWeight));
            } catch (Throwable e) {
                Logger2.d("SSZPauseTimelineView", "fail to setup typeface", e);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float nonDrawingLeft = getNonDrawingTimelineLeft();
        float nonDrawingRight = getNonDrawingTimelineRight();
        float startX = getNonDraggingLeft();
        float endX = getNonDraggingRight();
        float availableWidth = (viewWidth - startX) - endX;
        float timelineY = viewHeight - barHeight * 1.0f / 2;

        // Without a renderer the thumb stays at the left margin whatever the progress is.
        float thumbX = startX;
        if (timelineRenderer != null) {
            thumbX += availableWidth * currentProgress;
        }

        // Draws into an off-screen layer so the SRC_IN paints below tint only pixels the track
        // itself has drawn, not whatever lies behind the view.
        int saveCount = canvas.saveLayer(0.0f, 0.0f, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        if (timelineRenderer != null) {
            barPaint.setXfermode(null);
            // First pass draws the whole track with no blending.
            timelineRenderer.drawTimeline(canvas, true, timelineY, barPaint);
        }

        float selectedEndX = nonDrawingLeft;
        if (recordedProgress != 0.0f) {
            selectedEndX = startX + availableWidth * recordedProgress;
        }

        // The overlay spans from the left drawing margin to the end of the recorded part; with
        // nothing recorded it has zero width.
        canvas.drawRect(nonDrawingLeft, 0.0f, selectedEndX, viewHeight, overlayPaint);
        float maskStartX = selectedEndX;
        float maskEndX = viewWidth - nonDrawingRight;
        if (timelineRenderer != null) {
            // The renderer draws its own mask over the recorded part and returns the x where the
            // unrecorded area begins.
            maskStartX = timelineRenderer.drawRecordedMask(canvas, selectedEndX, viewWidth, viewHeight, maskPaint);
        }

        // Second pass redraws the track with SRC_IN only over the unrecorded area, between the
        // mask end and the right drawing margin.
        canvas.clipRect(maskStartX, 0.0f, maskEndX, viewHeight);
        if (timelineRenderer != null) {
            barPaint.setXfermode(srcInXfermode);
            timelineRenderer.drawTimeline(canvas, false, timelineY, barPaint);
        }

        // Composites the layer back before the labels, thumb and line are drawn on top without
        // blending.
        canvas.restoreToCount(saveCount);
        float labelX;
        if (timelineRenderer != null) {
            labelX = timelineRenderer.getLabelOffset();
        } else {
            labelX = defaultRenderHeight;
        }

        // Small edge labels sit above the bar centre by the renderer's label offset, or by 15 dp
        // when there is no renderer.
        float smallTextY = viewHeight - barHeight / 2.0f - labelX - smallTextDescent;
        double selectedSeconds = h0.g(currentSelectedTimeMillis, minDurationMillis);
        long selectedMillis = (long) (1000.0D * selectedSeconds);

        String timeLabelString = String.format(timeLabelFormat, selectedSeconds);
        // The start label shows only when the thumb is off the left end and the selected time is
        // positive; the end label below likewise hides when the thumb is at 1 or the selection
        // reaches maxSelectableMillis.
        if (currentProgress > 0.0f && selectedMillis > 0) {
            // Centre-aligned text drawn at half its own width puts the label's left edge at x = 0;
            // the end label mirrors this at the right edge.
            canvas.drawText(startLabel, smallTextPaint.measureText(startLabel) / 2.0f, smallTextY, smallTextPaint);
        }

        if (currentProgress < 1.0f && selectedMillis < maxSelectableMillis) {
            String endLabelText = String.format(endLabel, maxDurationSeconds);
            canvas.drawText(endLabelText, viewWidth - smallTextPaint.measureText(endLabelText) / 2.0f, smallTextY, smallTextPaint);
        }

        // The circle's centre is one radius below the bar's top, so its top edge touches the top
        // of the bar.
        canvas.drawCircle(thumbX, viewHeight - barHeight + thumbRadius, thumbRadius, thumbPaint);
        // The line starts just under the circle and runs down to the bottom minus bottomMargin,
        // which is 2 dp in the old style without music and 0 otherwise.
        float lineStartY = viewHeight - barHeight + thumbRadius * 2;
        float lineEndY = viewHeight - bottomMargin;
        // Built at the first draw and rebuilt whenever the line's endpoints change.
        if (timelineGradient == null || gradientStartY != lineStartY || gradientEndY != lineEndY) {
            timelineGradient = new LinearGradient(viewWidth / 2.0f, lineStartY, viewWidth / 2.0f, lineEndY, startColor, endColor, Shader.TileMode.CLAMP);
            linePaint.setShader(timelineGradient);
            gradientStartY = lineStartY;
            gradientEndY = lineEndY;
        }

        canvas.drawLine(thumbX, lineStartY, thumbX, lineEndY, linePaint);
        // The tail image is drawn only in the new style, bottom-aligned and centred on the thumb.
        if (!useOldStyle) {
            Bitmap tailBitmap = getThumbTailBitmap();
            if (tailBitmap != null) {
                canvas.drawBitmap(tailBitmap, thumbX - tailBitmap.getWidth() / 2.0f, viewHeight - tailBitmap.getHeight(), null);
            }
        }

        float largeTextY = viewHeight - barHeight - labelSpacing - largeTextDescent;
        float largeTextCenterX = largeTextPaint.measureText(timeLabelString) / 2.0f;
        // Clamps the time label's centre so the text stays inside the view; with text 60 px wide,
        // a thumb at x = 10 puts the centre at 30.
        canvas.drawText(timeLabelString, Math.max(largeTextCenterX, Math.min(thumbX, viewWidth - largeTextCenterX)), largeTextY, largeTextPaint);
    }

    /**
     * Does nothing until setPauseParameters has created a renderer.
     */
    public void setTimelineViewShouldControlPlayer(boolean shouldControlPlayer) {
        TimelineRenderer renderer = timelineRenderer;
        if (renderer != null) {
            renderer.setShouldControlPlayer(shouldControlPlayer);
        }
    }

    /**
     * Fixes all bounds, replaces any previous renderer and calls init on the new one.
     */
    public void setPauseParameters(SSZSetPauseParams params) {
        long recordedDurationMillis = params.getRecordedDurationMillis();
        long currentSelectedTimeMillis = params.getCurrentSelectedTimeMillis();
        minDurationMillis = params.getMinDurationMillis();
        maxDurationMillis = params.getMaxDurationMillis();
        // The earliest selectable time is 100 ms after the recorded part, snapped down to a 100 ms step near the minimum duration
        long minSelectableMillis = recordedDurationMillis + 100;
        // With a minimum of 3000 and 2980 recorded, 3080 snaps to 3000; with 3020 recorded, 3120
        // snaps to 3100; with 1000 recorded, 1100 is kept.
        if (recordedDurationMillis < minDurationMillis && (shouldRoundUp(minSelectableMillis, minDurationMillis) || needsRounding(minSelectableMillis, minDurationMillis))) {
            minSelectableMillis = (minSelectableMillis / 100) * 100;
        } else if (recordedDurationMillis > minDurationMillis && recordedDurationMillis < minDurationMillis + 50 && !shouldRoundUp(recordedDurationMillis, minDurationMillis) && needsRounding(minSelectableMillis, minDurationMillis)) {
            minSelectableMillis = (minSelectableMillis / 100) * 100;
        }
        // The earliest selectable time never exceeds the maximum duration.
        effectiveDurationMillis = Math.min(minSelectableMillis, maxDurationMillis);
        // A negative, too-early or timer-hit selection falls back to the maximum, which is later
        // reported as -1.
        if (currentSelectedTimeMillis < 0 || params.isHitTimerPause() || currentSelectedTimeMillis < effectiveDurationMillis) {
            currentSelectedTimeMillis = maxDurationMillis;
        }
        // Both fractions are clamped to 0..1; with a maximum of 15000 and 3000 recorded,
        // recordedProgress is 0.2.
        recordedProgress = Math.max(0.0f, Math.min(recordedDurationMillis * 1.0F / maxDurationMillis, 1.0f));
        minProgress = Math.max(0.0f, Math.min(effectiveDurationMillis * 1.0F / maxDurationMillis, 1.0f));
        if (currentSelectedTimeMillis < maxDurationMillis) {
            currentProgress = Math.max(0.0f, Math.min(currentSelectedTimeMillis * 1.0F / maxDurationMillis, 1.0f));
        } else {
            currentProgress = 1.0f;
        }

        // The capped value is stored and is also what the music renderer receives below.
        currentSelectedTimeMillis = Math.min(currentSelectedTimeMillis, maxDurationMillis);
        this.currentSelectedTimeMillis = currentSelectedTimeMillis;
        // maxDurationSeconds fills the end label, and maxSelectableMillis is its millisecond form,
        // used to hide that label.
        maxDurationSeconds = h0.g(maxDurationMillis, minDurationMillis);
        maxSelectableMillis = (long) (maxDurationSeconds * 1000.0D);
        useOldStyle = params.shouldNormalTimelineUseOldStyle();
        boolean useMusic = params.useMusic();
        Context context = getContext();
        // The bar is 63 dp with a 2 dp bottom margin only in the old style without music; music or
        // the new style use 78 dp and no margin.
        if (!useMusic && useOldStyle) {
            barHeight = (int) dpToPx(63);
            bottomMargin = dpToPx(2);
        } else {
            barHeight = (int) dpToPx(78);
            bottomMargin = 0.0f;
        }

        if (useMusic) {
            timelineRenderer = new MusicTimelineRenderer(context, this, params.getHashKey(), params.getMusicFilePath(), maxDurationMillis, params.getTrimStartTime(), recordedDurationMillis, currentSelectedTimeMillis, recordedProgress, currentProgress, params.getPauseAudioController());
        } else {
            BarTimelineRenderer barRenderer = new BarTimelineRenderer(context);
            barRenderer.useOldStyle = useOldStyle;
            int groupCount = params.getVerticalBarGroupCount();
            // The group count is applied only when positive; otherwise the renderer keeps its own
            // value.
            if (groupCount > 0) {
                barRenderer.verticalBarGroupCount = groupCount;
            }

            timelineRenderer = barRenderer;
        }

        timelineRenderer.init();
    }

    private float getNonDraggingRight() {
        return timelineRenderer == null ? 0.0f : timelineRenderer.getNonDraggingRight();
    }

    private float getNonDraggingLeft() {
        return timelineRenderer == null ? 0.0f : timelineRenderer.getNonDraggingLeft();
    }

    private float getNonDrawingTimelineLeft() {
        return timelineRenderer == null ? 0.0f : timelineRenderer.getNonDrawingTimelineLeft();
    }

    private float getNonDrawingTimelineRight() {
        return timelineRenderer == null ? 0.0f : timelineRenderer.getNonDrawingTimelineRight();
    }

    /**
     * The second argument is true for a leftward move and is separate from the isDragging field.
     * Below minProgress the thumb snaps to the earliest time; otherwise the time is progress times
     * the maximum, so 0.5 of 15000 gives 7500.
     */
    public final void updateProgress(float newProgress, boolean isDragging) {
        if (newProgress < minProgress) {
            currentProgress = minProgress;
            currentSelectedTimeMillis = effectiveDurationMillis;
            // The toast appears only when nothing is recorded, on a leftward move, and once per
            // drag.
            if (recordedProgress == 0.0f && !toastShown && isDragging) {
                ToastUtils2.showToast(getContext(), ConfigCenter.getString(R.string.media_sdk_toast_pause),
                        0, false);
                toastShown = true;
            }
        } else {
            currentProgress = newProgress;
            currentSelectedTimeMillis = (long) (newProgress * maxDurationMillis);
        }

        if (onSelectTimeChangeListener != null) {
            long selectedTime = currentSelectedTimeMillis;
            // A selection at the maximum is reported as -1, meaning no pause point.
            long reportedTime = selectedTime >= maxDurationMillis ? -1L : selectedTime;
            PausePanelSelectTimeListener listener = (PausePanelSelectTimeListener) onSelectTimeChangeListener;
            listener.delegate.onSelectTimeChanged(reportedTime);
        }

        // postInvalidate queues a redraw and may be called from any thread.
        postInvalidate();
    }

    /**
     * True when the time equals the minimum or is at least 50 ms past it and is not a whole
     * multiple of 100; with a minimum of 3000, 3080 gives true and 3020 gives false.
     */
    public final boolean needsRounding(long currentTime, long minTime) {
        return (currentTime == minTime || currentTime >= minTime + 50) && currentTime % 100 != 0;
    }

    /**
     * True only in the 50 ms after the minimum when the remainder past a 100 ms step is 50 or
     * more; with a minimum of 2960, 2980 gives true and 3000 gives false.
     */
    public final boolean shouldRoundUp(long currentTime, long minTime) {
        return currentTime > minTime && currentTime < minTime + 50 && currentTime % 100 >= 50;
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Uses the same -1 convention as the listener for a selection at the maximum.
     */
    public long getCurrentSelectedTimeMillis() {
        return currentSelectedTimeMillis >= maxDurationMillis ? -1L : currentSelectedTimeMillis;
    }

    public void setOnSelectTimeChangeListener(OnSelectTimeChangeListener listener) {
        onSelectTimeChangeListener = listener;
    }
}
