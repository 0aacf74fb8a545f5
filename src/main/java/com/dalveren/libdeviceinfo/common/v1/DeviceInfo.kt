package com.dalveren.libdeviceinfo.common.v1

import android.app.ActivityManager
import android.content.Context

/** The device's hardware facts. */
class DeviceInfo(private val context: Context) {
    /** The device's total memory in bytes, -1 when it can't be read. */
    fun getTotalMemory(): Long {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return -1
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return info.totalMem
    }
}
