/*
 * Subclass of WhatsappLoginProxyActivity that ties view injection to the activity lifecycle
 * without reading any intent extras. Around the base onCreate, the static OnViewChangedNotifier is
 * replaced by injectionHelper and then restored, so listeners registered during base
 * initialisation attach to this instance. Each setContentView overload calls notifyViewChanged
 * after the content is set, which lets those listeners find views through internalFindViewById.
 */
package com.dalveren.app.ui.auth2.whatsapp.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhatsappLoginProxyActivity_ extends WhatsappLoginProxyActivity implements org.androidannotations.api.view.HasViews {

    public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public final static int NO_ARG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This must follow super.setContentView, or listeners would look up views before the
        // layout exists.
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
