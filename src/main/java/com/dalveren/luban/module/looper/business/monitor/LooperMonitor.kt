package com.dalveren.luban.module.looper.business.monitor

import com.dalveren.luban.base.logger.LLog

/** A monitor of the main looper: started and stopped by the looper module; long messages it sees are logged. */
interface LooperMonitor {
    fun startMonitor()

    fun stopMonitor()

    fun clear()

    fun addFatMessage(type: String, message: String?, start: Long, end: Long, index: Long) {
        LLog.i("LOOPER_FatMessage", "$type #$index ${end - start}ms: $message")
    }
}
