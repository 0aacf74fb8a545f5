package com.dalveren.luban.common.model.common

import android.app.Application
import android.os.Process
import android.os.SystemClock

/** The running process: its id, name, how long it has run (s) and whether it is 64-bit. */
object ProcessInfoUtils {
    val processId: Int
        get() = Process.myPid()

    val processName: String
        get() = Application.getProcessName() ?: ""

    val processDurationTimeSec: Long
        get() = (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()) / 1000

    fun getIsProcess64Bit(): Boolean = Process.is64Bit()
}
