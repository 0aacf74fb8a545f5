package com.dalveren.app.ui.notification.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps a static field for the length of super.onCreate and runs a lookup after each
 * setContentView overload.
 */
public final class NotificationBatchActivity_ extends NotificationBatchBaseActivity implements org.androidannotations.api.view.HasViews {
    public final com.google.android.play.core.appupdate.h injector = new com.google.android.play.core.appupdate.h();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        com.google.android.play.core.appupdate.h injector = this.injector;
        com.google.android.play.core.appupdate.h previousInjector = com.google.android.play.core.appupdate.h.b;
        // The saved value is restored once super.onCreate returns.
        com.google.android.play.core.appupdate.h.b = injector;
        super.onCreate(savedInstanceState);
        com.google.android.play.core.appupdate.h.b = previousInjector;
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Called after the content is attached so the lookup sees the inflated views.
        this.injector.a(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.a(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
