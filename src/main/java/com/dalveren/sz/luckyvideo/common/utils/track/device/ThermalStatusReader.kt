/*
 * Gives the device's thermal state as a name, read from the power service; before Android 10 it is
 * always "unknown".
 */
package com.dalveren.sz.luckyvideo.common.utils.track.device

import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.dalveren.sz.bizcommon.AppContextHolder

/** The device's thermal state, by name (PowerManager's states; "unknown" before Android 10). */
object ThermalStatusReader {
    private val NAMES = arrayOf("none", "light", "moderate", "severe", "critical", "emergency", "shutdown")

    @JvmStatic
    fun read(): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return "unknown"
        }
        val power = AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A missing service gives -1; getOrElse turns that, or any status past the array's seven
        // names, into "unknown".
        return NAMES.getOrElse(power?.currentThermalStatus ?: -1) { "unknown" }
    }
}
