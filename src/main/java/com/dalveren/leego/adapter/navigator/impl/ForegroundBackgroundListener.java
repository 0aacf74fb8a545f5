package com.dalveren.leego.adapter.navigator.impl;

import android.app.Activity;

/**
 * Told when the app goes to the background or comes back, with the activity that was last shown.
 */
public interface ForegroundBackgroundListener {

    void onAppInBackground(Activity activity);

    void onAppInForeground(Activity activity);
}
