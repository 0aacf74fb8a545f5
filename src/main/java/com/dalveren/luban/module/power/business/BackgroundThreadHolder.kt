package com.dalveren.luban.module.power.business

import android.os.HandlerThread

/** The background thread that the power monitors sample on, started when first asked for. */
class BackgroundThreadHolder private constructor() {
    val handlerThread: HandlerThread = HandlerThread("luban-power").apply { start() }

    companion object {
        @JvmStatic
        val instance: BackgroundThreadHolder by lazy { BackgroundThreadHolder() }
    }
}
