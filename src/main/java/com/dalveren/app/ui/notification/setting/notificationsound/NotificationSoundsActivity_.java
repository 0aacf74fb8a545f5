/*
 * Reads the "type" extra into soundType and installs its own view-change notifier while the
 * superclass's onCreate runs. Each setContentView overload notifies listeners once the content is
 * set, and setIntent reads the extra again for a replacement intent.
 */
package com.dalveren.app.ui.notification.setting.notificationsound;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public final class NotificationSoundsActivity_ extends NotificationSoundsBaseActivity implements org.androidannotations.api.view.HasViews {
    public final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public static final int NO_VALUE = 0;
    public final void readIntentExtras() {
        // If there is no bundle or no "type" key, soundType keeps its current value.
        android.os.Bundle bundle_ = getIntent().getExtras();
        if (bundle_ != null) {
            if (bundle_.containsKey("type")) {
                this.soundType = bundle_.getInt("type");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        org.androidannotations.api.view.OnViewChangedNotifier previousHolder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        // Runs before super.onCreate so soundType already holds the launch value when the
        // superclass's creation code reads it.
        readIntentExtras();
        super.onCreate(bundle);
        // Restores whichever notifier was installed before, so later registrations do not land on
        // this activity's injector.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after the layout is attached, so listeners can find views by id.
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces soundType only if it carries "type"; otherwise the earlier value
        // stays.
        readIntentExtras();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
