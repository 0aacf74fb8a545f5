/*
 * Reads the launch extras into actionType and pageId and installs its own view-change notifier
 * while the superclass's onCreate runs. Each setContentView overload notifies listeners once the
 * content is in place, and setIntent reads the extras again for a replacement intent.
 */
package com.dalveren.app.ui.notification.actionbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public final class ActionBoxActivity_ extends ActionBoxActivity implements org.androidannotations.api.view.HasViews {
    public final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public static final int NO_VALUE = 0;

    public final void readIntentExtras() {
        // If there is no bundle or a key is missing, the current value stays; for example,
        // actionType stays 4 on first launch.
        android.os.Bundle bundle_ = getIntent().getExtras();
        if (bundle_ != null) {
            if (bundle_.containsKey("actionType")) {
                this.actionType = bundle_.getInt("actionType");
            }
            if (bundle_.containsKey("pageId")) {
                this.pageId = bundle_.getString("pageId");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Installs this activity's notifier while the superclass builds its views
        org.androidannotations.api.view.OnViewChangedNotifier previousHolder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Runs before super.onCreate so the fields already hold the extras when the superclass's
        // creation code reads them.
        readIntentExtras();
        super.onCreate(bundle);
        // Restores whichever notifier was installed before, so later registrations do not land on
        // this activity's notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after the superclass has attached the layout, so listeners can find views by
        // id.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent overwrites only the keys it carries, and absent keys keep their earlier
        // values.
        readIntentExtras();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
