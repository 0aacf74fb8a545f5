package com.dalveren.app.ui.notification;

import android.content.Intent;

/**
 * Handles what a screen opened from a notification page hands back.
 */
public interface NotiActivityResultHandler {
    void handleResult(Intent data);
}
