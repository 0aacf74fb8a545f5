/*
 * Draws translucent highlight bars across a horizontal strip, one bar for each range added with
 * addRange. Each range holds its start and end as fractions of the view width. Each range is drawn
 * with the paint at the same list index, so ranges and paints stay paired by their order.
 */
package com.dalveren.sz.mediasdk.trim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalveren.br.R;

import java.util.ArrayList;

public class MediaTrimHighlightView extends View {

    /**
     * Start and end as fractions from 0 to 1 of the width; index i is drawn with paints index i.
     */
    public final ArrayList<Pair2<Float, Float>> ranges = new ArrayList<>();
    public final ArrayList<Paint> paints = new ArrayList<>();

    public static final class Pair2<L, R> {
        public L first;
        public R second;

        public Pair2(L l, R r) {
            first = l;
            second = r;
        }
    }

    public MediaTrimHighlightView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final void addRange(Pair2<Float, Float> range) {
        ranges.add(range);
        // A color set before this call is used for the new range; the default color is added only
        // when no paint is waiting, which keeps one paint per range.
        if (paints.size() < ranges.size()) {
            setColor(R.color.media_sdk_pick_main_color_55);
        }
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        for (int i = 0; i < ranges.size(); i++) {
            // The fractions are scaled by the width and cut to whole pixels, so width 400 and
            // range (0.25, 0.5) fill x 100 to 200 over the full height.
            canvas.drawRect(((int) (((float) width) * ranges.get(i).first)), 0f, ((int) (((float) width) * ranges.get(i).second)), (float) height, paints.get(i));
        }
    }

    public void setColor(int colorId) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), colorId));
        paints.add(paint);
        postInvalidate();
    }

    public void setColor(String colorHexString) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Keeps the parsed RGB and forces alpha to 0x8c, so "#FF0000" becomes 0x8CFF0000, a
        // see-through red.
        paint.setColor((Color.parseColor(colorHexString) & 0x00ffffff) | 0x8c000000);
        paints.add(paint);
        postInvalidate();
    }
}
