package com.dalveren.sz.luckyvideo.common.rn.preload.coldstart

/** Starts a cold-start load after the delay the experiment asks for. */
class ColdStartRunnable(private val loader: ColdStartLoader) : Runnable {
    override fun run() {
        loader.startLoader(false)
    }
}
