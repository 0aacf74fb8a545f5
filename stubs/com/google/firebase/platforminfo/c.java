package com.google.firebase.platforminfo;

import android.view.View;
import android.widget.ScrollView;

/**
 * Stand-in for com.google.firebase.platforminfo.c, a name that no published library holds (the
 * over-scroll decor's adapter for a scroll view, obfuscated): whether the scroll view stands at
 * its top or its bottom.
 */
public final class c {
    private final ScrollView view;

    public c(ScrollView view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public boolean isInAbsoluteStart() {
        return !view.canScrollVertically(-1);
    }

    public boolean isInAbsoluteEnd() {
        return !view.canScrollVertically(1);
    }
}
