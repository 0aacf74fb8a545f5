/*
 * Draws the proxy's bubble before the text, so the text is painted on top of it.
 */
package com.dalveren.live.livestreaming.common.view.sharp;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text in a bubble with an arrow, which its {@link SharpViewProxy} draws behind the text. */
public class SharpArrowView extends AppCompatTextView {
    /**
     * The proxy is built with this view and reads its size at draw time. Callers set its colours
     * and arrow through getSharpViewProxy().
     */
    private final SharpViewProxy sharpViewProxy = new SharpViewProxy(this);

    public SharpArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharpArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SharpViewProxy getSharpViewProxy() {
        return sharpViewProxy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        sharpViewProxy.draw(canvas);
        super.onDraw(canvas);
    }
}
