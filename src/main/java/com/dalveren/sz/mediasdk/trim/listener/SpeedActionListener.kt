package com.dalveren.sz.mediasdk.trim.listener

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/** A clip's speed picked; and the time (seconds of the project) at which playing stops at the end of the clip tagged [tag]. */
interface SpeedActionListener {
    fun onSpeedChanged(asset: SSZAsset, speed: Double)

    fun getAutoStopSeconds(tag: String?): Double
}
