package com.dalveren.live.livestreaming.base;

import android.app.Activity;
import android.content.ContextWrapper;

/** A live page as the context its reports and sizes are taken from. */
public class LiveContext extends ContextWrapper {
    public final Activity activity;

    public LiveContext(Activity activity) {
        super(activity);
        this.activity = activity;
    }
}
