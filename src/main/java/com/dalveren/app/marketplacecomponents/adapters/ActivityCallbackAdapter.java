package com.dalveren.app.marketplacecomponents.adapters;

import android.app.Activity;

import com.dalveren.live.livestreaming.common.view.player.LiveVideoContainer;

/** Hands a page to a view's callback: the live video container asks it whether the page's co-stream is on. */
public class ActivityCallbackAdapter implements LiveVideoContainer.OnEnableCallback {
    public final Activity activity;

    public ActivityCallbackAdapter(Activity activity) {
        this.activity = activity;
    }
}
