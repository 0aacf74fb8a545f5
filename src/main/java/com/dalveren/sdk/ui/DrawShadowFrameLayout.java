/*
 * A FrameLayout that paints a gradient strip after drawing its children, so the strip lies over
 * them. setShadowTopOffset stores where the strip starts and asks for a redraw.
 */
package com.dalveren.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that draws a soft shadow over its content, starting the given offset below its top.
 */
public class DrawShadowFrameLayout extends FrameLayout {
    private static final int SHADOW_HEIGHT_PX = 8;
    /**
     * Fades from translucent black at the top edge to fully transparent.
     */
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x33000000, 0x00000000});
    private int shadowTopOffset;

    public DrawShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own draw by default; without this, draw() would not run and no
        // strip would appear.
        setWillNotDraw(false);
    }

    public void setShadowTopOffset(int shadowTopOffset) {
        this.shadowTopOffset = shadowTopOffset;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The strip is 8 px tall and spans the full width: an offset of 20 covers rows 20 to 28.
        shadow.setBounds(0, shadowTopOffset, getWidth(), shadowTopOffset + SHADOW_HEIGHT_PX);
        shadow.draw(canvas);
    }
}
