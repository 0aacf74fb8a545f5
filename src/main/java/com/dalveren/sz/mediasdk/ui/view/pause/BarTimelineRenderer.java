package com.dalveren.sz.mediasdk.ui.view.pause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The timeline without music: a ruler of vertical bars, one group per stretch of the maximum
 * duration. Each group starts with a tall bar; the old style draws every bar the same height.
 */
public class BarTimelineRenderer extends TimelineRenderer {

    static final int BARS_PER_GROUP = 5;

    public boolean useOldStyle;
    public int verticalBarGroupCount = 6;
    private float barWidth;
    private float tallBarHeight;
    private float shortBarHeight;

    public BarTimelineRenderer(Context context) {
        super(context);
    }

    @Override
    public void init() {
        barWidth = dpToPx(2);
        tallBarHeight = dpToPx(useOldStyle ? 16 : 24);
        shortBarHeight = useOldStyle ? tallBarHeight : dpToPx(12);
        halfTrackHeight = tallBarHeight / 2;
    }

    @Override
    public void drawTimeline(Canvas canvas, boolean basePass, float centerY, Paint paint) {
        int barCount = verticalBarGroupCount * BARS_PER_GROUP + 1;
        float left = getNonDrawingTimelineLeft() + barWidth / 2;
        float step = (trackWidth() - barWidth) / (barCount - 1);
        paint.setColor(basePass ? BASE_COLOR : TRACK_COLOR);
        for (int i = 0; i < barCount; i++) {
            float half = (i % BARS_PER_GROUP == 0 ? tallBarHeight : shortBarHeight) / 2;
            float x = left + step * i;
            canvas.drawRoundRect(x - barWidth / 2, centerY - half, x + barWidth / 2, centerY + half, barWidth / 2, barWidth / 2, paint);
        }
    }
}
