/*
 * Counts the activities that are started and not yet stopped, and tells the listeners when the app
 * moves between foreground and background. getInstance tries to register with the Application on
 * every call, so an instance fetched before the SDK has its context still starts following once it
 * does.
 */
package com.dalveren.leego.adapter.navigator.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalveren.leego.DynamicRenderingEngineSDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's started activities: when the last one stops, the app is in the background;
 * when one starts again, it is back in the foreground. It starts following once the engine's SDK
 * has its application context.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile so that double-checked locking publishes a fully built instance.
     */
    private static volatile ActivityStackManager instance;

    /**
     * Copy-on-write, so a listener can unregister while the listeners are being notified.
     */
    private final List<ForegroundBackgroundListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Activity starts minus stops, never below 0.
     */
    private int startedCount;

    /**
     * Starts false, so the first activity start is not reported as a return to the foreground.
     */
    private boolean inBackground;

    private boolean registered;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        instance.registerIfReady();
        return instance;
    }

    private synchronized void registerIfReady() {
        // Without this guard a second registration would count each start and stop twice.
        if (!registered && DynamicRenderingEngineSDK.appContext instanceof Application) {
            ((Application) DynamicRenderingEngineSDK.appContext).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public void registerForegroundBackgroundListener(ForegroundBackgroundListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterForegroundBackgroundListener(ForegroundBackgroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (inBackground) {
            inBackground = false;
            for (ForegroundBackgroundListener listener : listeners) {
                listener.onAppInForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor covers stops of activities that started before registration.
        if (startedCount > 0) {
            startedCount--;
        }
        // A rotating activity stops (count 0) while it is changing configurations, so no
        // background event is sent. Its restart brings the count to 1 with inBackground still
        // false, so no foreground event is sent either.
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            inBackground = true;
            for (ForegroundBackgroundListener listener : listeners) {
                listener.onAppInBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
