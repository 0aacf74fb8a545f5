package com.dalveren.app.asm.anr.launch

import com.dalveren.app.application.ShopeeApplication

/**
 * Runs the deferred initialize on its own thread when nobody has called it yet; initialize itself
 * runs at most once.
 */
object AnrProtectTask : Runnable {
    override fun run() {
        val app = ShopeeApplication.getInstance()
        synchronized(app) { app.initialize(app.baseContext) }
    }
}
