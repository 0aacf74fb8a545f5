/*
 * Gives test hooks: triggerCrash forwards straight to a native function, and AnrTestReceiver
 * sleeps 15 seconds inside onReceive; the controller is built through LazyUtils from a block that
 * hands this instance to PortalTestController.
 */
package com.dalveren.demoluban.portal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.lazy.LazyUtils

class PortalTestDemo {
    val controllerLazy = LazyUtils.createLazy { PortalTestController(this) }
    fun triggerCrash() {
        triggerNativeCrash()
    }

    /**
     * The native library must be loaded before the first call, or the call throws
     * UnsatisfiedLinkError.
     */
    private external fun triggerNativeCrash()

    // anr
    class AnrTestReceiver : BroadcastReceiver() {
        // A receiver's onReceive runs on the main thread unless it was registered with another
        // Handler, so the sleep below stalls that thread.
        override fun onReceive(context: Context?, intent: Intent?) {
            LLog.i("PortalTestDemo", "AnrTestBroadcastReceiver onReceive and sleep 15s")
            // 故意阻塞，以触发anr
            Thread.sleep(15000)
        }
    }
}
