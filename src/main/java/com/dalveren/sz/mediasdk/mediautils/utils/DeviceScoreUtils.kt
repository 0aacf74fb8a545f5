package com.dalveren.sz.mediasdk.mediautils.utils

import android.app.ActivityManager
import android.content.Context

/**
 * A rough score of the device's power, from its CPU cores and memory: 50 a core and 50 a GB of
 * memory (an eight-core phone with 8 GB scores 800, a four-core one with 2 GB 300).
 */
object DeviceScoreUtils {
    private const val POINTS_PER_CORE = 50
    private const val POINTS_PER_GB = 50

    @JvmStatic
    fun getDeviceScore(context: Context?): Int {
        val cores = Runtime.getRuntime().availableProcessors()
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val memoryGb = manager?.let {
            val info = ActivityManager.MemoryInfo()
            it.getMemoryInfo(info)
            Math.ceil(info.totalMem.toDouble() / (1024L * 1024L * 1024L)).toInt()
        } ?: 0
        return cores * POINTS_PER_CORE + memoryGb * POINTS_PER_GB
    }
}
