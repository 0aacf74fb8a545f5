/*
 * Subclass of ReclaimPhoneFailureActivity that copies a UserData parcelable from the intent's
 * "userData" extra into the userData field and ties view injection to the lifecycle. loadUserData
 * runs in onCreate and again each time setIntent installs a new intent. Every setContentView
 * overload notifies injectionHelper's listeners so they can resolve views through
 * internalFindViewById.
 */
package com.dalveren.app.ui.auth2.signup.existeduser.reclaimfailed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;
import com.dalveren.app.data.viewmodel.UserData;

public final class ReclaimPhoneFailureActivity_ extends ReclaimPhoneFailureActivity implements org.androidannotations.api.view.HasViews {

    public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public final static int NO_ARG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // The static value stays swapped only for the duration of this onCreate and is put back on
        // exit.
        // Extras are read before super.onCreate so the base class already sees userData when it
        // runs.
        loadUserData();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading again after super.setIntent makes getIntent return the new intent, so userData
        // follows it; if the new extras lack the key, the earlier userData stays.
        loadUserData();
    }

    public final void loadUserData() {
        Intent intent = getIntent();
        Bundle args_ = intent.getExtras();
        // With no extras or no "userData" key, the field is left untouched rather than cleared.
        if (args_!= null) {
            if (args_.containsKey("userData")) {
                // The cast throws ClassCastException if a Parcelable of another type was stored
                // under this key.
                userData = ((UserData) args_.getParcelable("userData"));
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }
}
