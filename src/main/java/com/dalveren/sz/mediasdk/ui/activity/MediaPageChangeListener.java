/*
 * Keeps the SSZMediaActivity it was built with as a DirectionalViewPager page listener and
 * declares no methods of its own.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import com.dalveren.sz.mediasdk.ui.viewpager.DirectionalViewPager;

public final class MediaPageChangeListener implements DirectionalViewPager.DirectionalPageListener {
    public final SSZMediaActivity activity;

    public MediaPageChangeListener(final SSZMediaActivity activity) {
        this.activity = activity;
    }
}
