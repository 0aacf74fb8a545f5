/*
 * A horizontal scrollbar view drawn for a RecyclerView. It paints a rounded track over its full
 * size, then a thumb whose width and position come from the RecyclerView's horizontal scroll
 * range, extent and offset. The scroll listener only invalidates, so onDraw recomputes the thumb
 * on every scroll. recyclerView must be non-null before onDraw runs.
 */
package com.dalveren.app.ui.home.native_home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;

public class HomeSquareScrollBar extends View {

    public RecyclerView recyclerView;

    public final Paint trackPaint = new Paint();
    public final Paint thumbPaint = new Paint();
    public int cornerRadius = 0;

    public RectF trackRect = new RectF();
    public RectF thumbRect = new RectF();

    /**
     * This listener takes effect only once it is added to a RecyclerView.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            invalidate();
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    public HomeSquareScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Draws a semi-transparent light grey track. The thumb starts in the app's primary color.
        trackPaint.setColor(Color.argb(137, 207, 207, 207));
        thumbPaint.setColor(getResources().getColor(R.color.primary));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        trackRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);

        float hRange = recyclerView.computeHorizontalScrollRange();
        float hExtend = recyclerView.computeHorizontalScrollExtent();
        float hOffset = recyclerView.computeHorizontalScrollOffset();

        // progressL is the fraction of the content up to the visible right edge. For example,
        // range 1000, extent 250 and offset 500 give 0.75.
        float progressL = (hOffset + hExtend) / hRange;

        // The thumb width works out to getWidth() * extent / range. With the numbers above and a
        // width of 400, the thumb spans 200 to 300.
        float thumbL = progressL * getWidth() - (getWidth() / (hRange / hExtend));
        float thumbR = progressL * getWidth();

        thumbRect.set(thumbL, 0, thumbR, getHeight());
        canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, thumbPaint);
    }

    public void setColor(int color) {
        // Skips the redraw when the color is unchanged.
        if (thumbPaint.getColor() != color) {
            thumbPaint.setColor(color);
            invalidate();
        }
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }
}
