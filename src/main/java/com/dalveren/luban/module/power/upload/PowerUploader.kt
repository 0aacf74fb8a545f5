package com.dalveren.luban.module.power.upload

import com.dalveren.luban.module.power.batterystat.BatteryStatLogger

/** Sends the power module's reports; started once, before any monitor. */
object PowerUploader {
    @Volatile
    var started = false
        private set

    fun start() {
        if (started) return
        started = true
        BatteryStatLogger.log("PowerUploader start")
    }
}
