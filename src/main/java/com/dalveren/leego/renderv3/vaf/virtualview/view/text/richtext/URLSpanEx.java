/*
 * A clickable URL span whose drawn color and underline can be set per instance instead of always
 * following the paint's link style.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext;

import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.annotation.NonNull;

public class URLSpanEx extends URLSpan {

    private int linkColor = 0;
    private boolean showUnderline = true;

    public URLSpanEx(String url) {
        super(url);
    }

    public URLSpanEx(String url, int linkColor) {
        super(url);
        this.linkColor = linkColor;
    }

    public URLSpanEx(String url, int linkColor, boolean showUnderline) {
        super(url);
        this.linkColor = linkColor;
        this.showUnderline = showUnderline;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // A color of 0 means none was given: the paint's link color is copied into the field on
        // the first draw and kept for every later draw.
        if (linkColor == 0) {
            linkColor = ds.linkColor;
        }
        ds.setColor(linkColor);
        ds.setUnderlineText(showUnderline);
    }

}
