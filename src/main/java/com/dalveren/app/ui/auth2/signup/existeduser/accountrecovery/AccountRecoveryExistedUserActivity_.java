/*
 * Subclass of AccountRecoveryExistedUserActivity that ties AndroidAnnotations view injection to
 * the activity lifecycle. While the base onCreate runs, the static OnViewChangedNotifier is
 * swapped for this instance's injectionHelper, so any listener registered in that window attaches
 * to it. The previous notifier is restored afterwards. Every setContentView overload then calls
 * notifyViewChanged, which lets those listeners resolve views through internalFindViewById.
 */
package com.dalveren.app.ui.auth2.signup.existeduser.accountrecovery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountRecoveryExistedUserActivity_ extends AccountRecoveryExistedUserActivity implements org.androidannotations.api.view.HasViews {

    public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type shows up as a ClassCastException in the
        // caller.
        return (T) findViewById(id);
    }
}
