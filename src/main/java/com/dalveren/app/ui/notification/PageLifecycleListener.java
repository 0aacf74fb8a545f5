package com.dalveren.app.ui.notification;

/**
 * Follows the lifecycle of the screen that shows a notification page.
 */
public interface PageLifecycleListener {
    void onStart();

    void onResume();

    void onPause();

    void onStop();
}
