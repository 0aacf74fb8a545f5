/*
 * Provides a service that cannot be bound and only logs an error-level message when it is created.
 * Each callback is wrapped in TraceLogger begin and end calls that pass the same method name,
 * class path and service category.
 */
package com.dalveren.app.safemode.presentation.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.dalveren.monitor.trace.TraceLogger
import com.dalveren.sz.mmsimageprocessor.utils.Logger2

class SafeModeService : Service() {
    override fun onCreate() {
        TraceLogger.begin("onCreate", "com/dalveren/app/safemode/presentation/service/SafeModeService", "service")
        super.onCreate()
        Logger2.instance.e("SafeMode", "SafeModeService, onCreate", null)
        TraceLogger.end("onCreate", "com/dalveren/app/safemode/presentation/service/SafeModeService", "service")
    }

    override fun onBind(intent: Intent?): IBinder? {
        TraceLogger.begin("onBind", "com/dalveren/app/safemode/presentation/service/SafeModeService", "service")
        // Returning null from onBind refuses every bind request; the value is held in a local so
        // that the end trace runs before the return.
        val binder = null
        TraceLogger.end("onBind", "com/dalveren/app/safemode/presentation/service/SafeModeService", "service")
        return binder
    }

}
