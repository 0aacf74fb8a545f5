/*
 * Each run turns the battery broadcast, power and thermal state, brightness and process CPU times
 * into one DeviceStat, appends it to statQueue, trims it, then notifies the listeners; posting
 * stops once lastSampleTime is not positive.
 */
package com.dalveren.luban.module.power.business.monitor

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.cpu.CpuInfoUtil

/**
 * One device-stat sample (battery, power-save mode, thermal state, process CPU, brightness) into
 * [DeviceStatMonitor]'s queue and to its listeners; the next sample is posted after the
 * interval kept in lastSampleTime.
 */
class PeriodicSampleRunnable : Runnable {
    override fun run() {
        // Without a context no sample is taken and no next run is posted, which ends the chain.
        val context = AppContext.context ?: return
        // A null receiver just returns the sticky battery intent.
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
        val plugged = (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
        val power = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        val thermal = if (Build.VERSION.SDK_INT >= 29) power?.currentThermalStatus ?: 0 else 0
        val brightness = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, -1)
        val processInfo = CpuInfoUtil.readProcessInfo()
        // Lower importance values are more foreground, so this marks the process as foreground.
        val process = ActivityManager.RunningAppProcessInfo().also { ActivityManager.getMyMemoryState(it) }
        // Temperature arrives in tenths of a degree; battery percent is level over scale, e.g. 45
        // of 50 gives 90.0, or -1.0 when level is missing or scale is 0.
        val stat = DeviceStatMonitor.DeviceStat(
            System.currentTimeMillis(), "", process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND, plugged,
            power?.isPowerSaveMode ?: false, thermal, (processInfo.utime + processInfo.stime) * 10, DeviceStatMonitor.getCpuUsage(),
            (battery?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10.0,
            if (level >= 0 && scale > 0) level * 100.0 / scale else -1.0, brightness
        )
        DeviceStatMonitor.lastThreadInfo = processInfo
        synchronized(DeviceStatMonitor.statQueue) { DeviceStatMonitor.statQueue.addLast(stat) }
        DeviceStatMonitor.trimStatQueue()
        // The copy keeps callbacks that change the listener list from disturbing this loop.
        DeviceStatMonitor.listeners.toList().forEach { it.onStat(stat) }
        if (DeviceStatMonitor.lastSampleTime > 0) DeviceStatMonitor.handler.postDelayed(PeriodicSampleRunnable(), DeviceStatMonitor.lastSampleTime)
    }
}
