package com.dalveren.live.livestreaming.common.view.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** A tappable stretch of text drawn in one colour, without an underline; the subclass says what a tap does. */
public abstract class ColorClickSpan extends ClickableSpan {
    public final int color;

    public ColorClickSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
