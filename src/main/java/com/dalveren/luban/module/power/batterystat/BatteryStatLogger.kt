package com.dalveren.luban.module.power.batterystat

import com.dalveren.luban.base.logger.LLog

/** The power monitor's steps, written to Luban's log under the module's tag. */
object BatteryStatLogger {
    fun log(msg: String) {
        LLog.d("power-monitor", msg)
    }
}
