/*
 * Stand-in for com.chinanetcenter.wcs.android.entity.c, an R8 name of the product's build that no published
 * library holds: the live views' inflation helpers. {@code q} hands the parent to a binding maker, which inflates
 * its layout into it and binds the views; {@code p} does the same with a maker of a view.
 */
package com.chinanetcenter.wcs.android.entity;

import android.content.Context;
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
}
