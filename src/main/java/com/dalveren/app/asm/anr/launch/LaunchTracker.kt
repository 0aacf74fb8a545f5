package com.dalveren.app.asm.anr.launch

import android.os.SystemClock
import com.dalveren.app.stability.RemoteToggle

/**
 * The deferred-launch switches and the time the deferred launch cost. With deferred launch the
 * application's initialize waits for its first caller after attach.
 */
object LaunchTracker {
    @Volatile
    private var initTime = 0L

    @JvmStatic
    fun init() {
        if (initTime == 0L) initTime = SystemClock.uptimeMillis()
    }

    @JvmStatic
    fun isDeferredLaunchEnabled(): Boolean =
        RemoteToggle.isEnabled("deferred_launch", "shopee_performance-android", null, false)

    @JvmStatic
    fun shouldHookMainHandler(): Boolean =
        RemoteToggle.isEnabled("deferred_launch_hook_main_handler", "shopee_performance-android", null, false)

    @JvmStatic
    fun shouldStartProtectThread(): Boolean =
        RemoteToggle.isEnabled("deferred_launch_protect_thread", "shopee_performance-android", null, false)

    /** Time since init while the launch is deferred; 0 when it is not. */
    @JvmStatic
    fun getDeferredCost(): Long =
        if (isDeferredLaunchEnabled() && initTime != 0L) SystemClock.uptimeMillis() - initTime else 0L
}
