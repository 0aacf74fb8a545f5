package com.dalveren.app.ui.home.native_home.tracker

import android.os.SystemClock
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.application.ShopeeApplication
import org.greenrobot.eventbus.Subscribe

/**
 * On the session's event bus while the daily discovery's first image is awaited: the first item
 * image loaded ends the measure, which is logged, and the listener leaves the bus.
 */
class DDImageLoadListener {
    @Subscribe
    fun onImageLoaded(event: DDImageTracker.ImageLoadedEvent) {
        if (DDImageTracker.state != 1) return
        DDImageTracker.isMonitoring = true
        DDImageTracker.state = 2
        val duration = SystemClock.elapsedRealtime() - DDImageTracker.startTime
        ApmLogger.instance().log("DDImageTracker", "first image ${event.url} loaded in $duration ms")
        ShopeeApplication.get().appUser?.eventBus?.unregister(this)
    }
}
