/*
 * Stand-in for com.chinanetcenter.wcs.android.entity.c, an R8 name of the product's build that no published
 * library holds: the live views' inflation helpers. {@code q} hands the parent to a binding maker, which inflates
 * its layout into it and binds the views; {@code p} does the same with a maker of a view; {@code o} inflates a
 * layout into the parent; {@code b} fits a text into a width by shrinking its size.
 */
package com.chinanetcenter.wcs.android.entity;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

public final class c {
    private c() {
    }

    /** The binding that the maker makes in the parent. */
    public static Object q(Context context, ViewGroup parent, Function1<? super ViewGroup, ?> maker) {
        return maker.invoke(parent);
    }

    /** The view that the maker inflates into the parent. */
    public static View p(Context context, ViewGroup parent, Function1<? super ViewGroup, ? extends View> maker) {
        return maker.invoke(parent);
    }

    /** The layout inflated into the parent (the parent itself when attached, as LayoutInflater gives it). */
    public static View o(Context context, int layoutId, ViewGroup parent, boolean attach) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attach);
    }

    /**
     * The largest text size in sp, from {@code maxSp} down to {@code minSp} by half steps, at which the text fits the
     * width less the padding on each side, with the text; at the smallest size a text that still does not fit is cut
     * with an ellipsis.
     */
    public static Pair<Float, CharSequence> b(float maxSp, float minSp, CharSequence text, TextPaint paint,
            float width, float padding) {
        TextPaint measure = new TextPaint(paint);
        float room = width - 2 * padding;
        for (float size = maxSp; size >= minSp; size -= 0.5f) {
            measure.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    android.content.res.Resources.getSystem().getDisplayMetrics()));
            if (measure.measureText(text, 0, text.length()) <= room) {
                return new Pair<>(size, text);
            }
        }
        return new Pair<>(minSp, TextUtils.ellipsize(text, measure, room, TextUtils.TruncateAt.END));
    }
}
