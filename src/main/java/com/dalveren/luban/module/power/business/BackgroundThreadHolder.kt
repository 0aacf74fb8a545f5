package com.dalveren.luban.module.power.business

import android.os.HandlerThread

/** The one background thread on which the power monitors sample. */
class BackgroundThreadHolder private constructor() {
    val handlerThread: HandlerThread = HandlerThread("power-monitor").apply { start() }

    companion object {
        val instance: BackgroundThreadHolder by lazy { BackgroundThreadHolder() }
    }
}
