package com.dalveren.sz.luckyvideo.common.utils.track.device

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Process
import android.os.SystemClock
import com.dalveren.sz.bizcommon.AppContextHolder
import com.dalveren.sz.bizcommon.logger.Logger2
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The device's state while videos play, one reading a call: thermal states, battery and CPU
 * temperatures (°C) and the app's CPU use (percent of all cores); report sends them to the log.
 */
object DeviceInfoCollector {
    private const val TAG = "DeviceInfoCollector"

    @JvmStatic
    val thermalStatus: MutableList<String> = CopyOnWriteArrayList()

    @JvmStatic
    val batteryTemperature: MutableList<Int> = CopyOnWriteArrayList()

    @JvmStatic
    val cpuTemperature: MutableList<Int> = CopyOnWriteArrayList()

    @JvmStatic
    val cpuUsage: MutableList<Int> = CopyOnWriteArrayList()

    private var lastCpuTime = -1L
    private var lastSampleTime = 0L

    /** The battery's temperature from its last broadcast; nothing when the system gives none. */
    @JvmStatic
    fun collectBatteryTemperature() {
        val battery = AppContextHolder.getContext()
            .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val tenths = battery?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE) ?: Int.MIN_VALUE
        if (tenths != Int.MIN_VALUE) {
            batteryTemperature.add(tenths / 10)
        }
    }

    /** The first thermal zone's temperature (millidegrees in sysfs); nothing where it can't be read. */
    @JvmStatic
    fun collectCpuTemperature() {
        try {
            val milli = File("/sys/class/thermal/thermal_zone0/temp").readText().trim().toInt()
            cpuTemperature.add(milli / 1000)
        } catch (e: Exception) {
            Logger2.log(TAG, "no cpu temperature: $e")
        }
    }

    /** The app's CPU time since the last reading (or its start) over the wall time of all cores. */
    @JvmStatic
    @Synchronized
    fun collectCpuUsage() {
        val now = SystemClock.elapsedRealtime()
        val cpuTime = Process.getElapsedCpuTime()
        val from = if (lastCpuTime < 0) Process.getStartElapsedRealtime() else lastSampleTime
        val used = if (lastCpuTime < 0) cpuTime else cpuTime - lastCpuTime
        lastCpuTime = cpuTime
        lastSampleTime = now
        val wall = (now - from) * Runtime.getRuntime().availableProcessors()
        if (wall > 0) {
            cpuUsage.add((used * 100 / wall).toInt().coerceIn(0, 100))
        }
    }

    /** Sends the readings, with the scene that asked for them, to the log. */
    @JvmStatic
    fun report(scene: Int) {
        Logger2.log(TAG, "scene $scene thermal $thermalStatus battery $batteryTemperature " +
            "cpuTemperature $cpuTemperature cpuUsage $cpuUsage")
    }
}
