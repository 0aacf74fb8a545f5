package com.dalveren.sdk.modules.ui.lifecycle;

import android.app.Activity;

/**
 * The SDK module that the app's pages report their lifecycle to.
 */
public interface LifecycleModule {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
