/*
 * A plain holder for the double-column fullscreen indicator's views. The constructor stores eight
 * references exactly as passed, and nothing here finds, checks or inflates them. Unlike most
 * bindings here, the fields carry no nullness annotations and there is no getRoot, so callers read
 * root directly.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of {@code live_streaming_audience_fullscreen_doublecolumn_indicator}, as the binding generator makes it. */
public final class LiveStreamingAudienceFullscreenDoublecolumnIndicatorBinding {
    public final ConstraintLayout root;
    public final View indicator;
    public final View ivLiveClose;
    public final View ivLiveSearch;
    public final View ivStartLive;
    public final View rootLayout;
    public final View tabItemViewpager;
    public final View vsDcBubbleIncentiveActivity;

    /**
     * Argument order must match field order. Seven parameters share the type View, so passing two
     * of them in swapped positions still compiles.
     */
    public LiveStreamingAudienceFullscreenDoublecolumnIndicatorBinding(ConstraintLayout root, View indicator, View ivLiveClose,
            View ivLiveSearch, View ivStartLive, View rootLayout, View tabItemViewpager, View vsDcBubbleIncentiveActivity) {
        this.root = root;
        this.indicator = indicator;
        this.ivLiveClose = ivLiveClose;
        this.ivLiveSearch = ivLiveSearch;
        this.ivStartLive = ivStartLive;
        this.rootLayout = rootLayout;
        this.tabItemViewpager = tabItemViewpager;
        this.vsDcBubbleIncentiveActivity = vsDcBubbleIncentiveActivity;
    }
}
