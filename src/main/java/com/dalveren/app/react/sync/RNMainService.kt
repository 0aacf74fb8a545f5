package com.dalveren.app.react.sync

import android.app.Service
import android.content.Intent
import android.os.IBinder

// Bound by NewBundleSyncService to read app state through RNMainServiceBinder
class RNMainService : Service() {

    /**
     * One binder instance is shared by every client that binds.
     */
    val binder = RNMainServiceBinder()

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }
}
