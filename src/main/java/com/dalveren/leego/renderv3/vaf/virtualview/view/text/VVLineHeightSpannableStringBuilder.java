package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.style.LineHeightSpan;

/**
 * A text's spannable content, and the span that gives its lines a fixed height in pixels with the
 * glyphs centred in it.
 */
public class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {

    /**
     * fontSize stands in for the glyph height when the font gives none.
     */
    public LineHeightSpan getVVLineHeightSpan(final int lineHeight, final int fontSize) {
        return new LineHeightSpan() {
            @Override
            public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeightV,
                    Paint.FontMetricsInt fm) {
                int originHeight = fm.descent - fm.ascent;
                if (originHeight <= 0) {
                    originHeight = fontSize;
                }
                if (originHeight <= 0 || lineHeight <= 0) {
                    return;
                }
                int extra = lineHeight - originHeight;
                int below = extra / 2;
                fm.descent += below;
                fm.ascent -= extra - below;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
        };
    }
}
