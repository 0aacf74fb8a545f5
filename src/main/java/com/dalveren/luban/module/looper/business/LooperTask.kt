package com.dalveren.luban.module.looper.business

import com.dalveren.luban.module.looper.business.monitor.TouchEventMonitor
import com.dalveren.luban.module.task.Task

/** Starts the touch event monitor (native input lag hook; without its library only the CPU tracker runs). */
internal class LooperTask : Task("LOOPER") {
    override suspend fun run() {
        TouchEventMonitor.startMonitor()
    }
}
