package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of a text node; text over its lines ends with an ellipsis (the view's own truncation).
 * Rich text, whose spans the platform's truncation drops, is cut by the view itself once enabled: after
 * layout, text beyond the last allowed line is replaced by an ellipsis.
 */
public class EllipsizeTextView extends AppCompatTextView {
    private boolean selfImplEllipsize;

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableSelfImplEllipsize(boolean enable) {
        selfImplEllipsize = enable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        int maxLines = getMaxLines();
        if (!selfImplEllipsize || layout == null || maxLines <= 0 || layout.getLineCount() <= maxLines) {
            return;
        }
        int end = Math.max(0, layout.getLineEnd(maxLines - 1) - 1);
        CharSequence text = getText();
        setText(new SpannableStringBuilder(text, 0, Math.min(end, text.length())).append('\u2026'));
    }
}
