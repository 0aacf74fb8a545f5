/*
 * Installs its own view-change notifier while the superclass's onCreate runs, then restores the
 * previous one. Each setContentView overload fires that notifier once the content is set, so
 * registered listeners can look up views by id through internalFindViewById.
 */
package com.dalveren.app.ui.notification.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class NotificationBatchActivity_ extends NotificationBatchBaseActivity implements org.androidannotations.api.view.HasViews {
    public final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Listeners registered during the superclass's onCreate attach to this activity's injector
        // because it is the current notifier at that point.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injector);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Notifies only after the content exists, so id lookups during the callback can find the
        // new views.
        this.injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Listeners resolve views through this, so lookups run against the activity's current
        // content.
        return findViewById(id);
    }
}
