package com.dalveren.sz.mediasdk.ui.activity

import com.dalveren.sz.mediasdk.SSZStartupOptimise

/** Runs after the take page closed: drops what its start preloaded. */
class ReleaseResourceTask(@JvmField val activity: SSZMediaActivity) : Runnable {
    override fun run() {
        SSZStartupOptimise.release()
    }
}
