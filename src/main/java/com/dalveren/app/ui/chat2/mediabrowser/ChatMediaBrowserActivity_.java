/*
 * Activity layer that loads the "browser_data" parcelable from the intent into setBrowserData and
 * notifies annotationHelper after each setContentView overload. The extras are read before
 * super.onCreate, so the data is already set when the parent's onCreate runs. They are read again
 * in setIntent when a new intent replaces the current one. The shared notifier is swapped for this
 * activity's own only for the length of onCreate.
 */
package com.dalveren.app.ui.chat2.mediabrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class ChatMediaBrowserActivity_ extends ChatMediaBrowserActivity implements org.androidannotations.api.view.HasViews {
    public static final int NO_VALUE;
    public final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    static {
        NO_VALUE = 0;
    }

    /**
     * With no extras, or no "browser_data" key, the current browser data is left as it is; a key
     * mapped to null passes null to setBrowserData.
     */
    public final void readBrowserDataExtra() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("browser_data")) {
                setBrowserData((ChatMediaBrowserActivity.BrowserData) extras.getParcelable("browser_data"));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this activity's helper the current one while the activity is created
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        readBrowserDataExtra();
        super.onCreate(bundle);
        // Puts back the notifier saved before creation, so the swap lasts only for this
        // onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        // Each setContentView overload passes the activity to annotationHelper only after the
        // content has been set.
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // getIntent now returns the new intent; if that intent lacks the key, the data from the
        // previous intent stays.
        readBrowserDataExtra();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        // Plain findViewById, which returns null when no view has the id.
        return findViewById(i);
    }
}
