package com.dalveren.app.application

import android.os.SystemClock

/**
 * The application's run state, made when the launch builds the app component.
 */
class AppState {
    @JvmField
    val createdAt = SystemClock.uptimeMillis()
}
