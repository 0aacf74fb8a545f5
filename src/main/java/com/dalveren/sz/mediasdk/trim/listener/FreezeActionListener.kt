package com.dalveren.sz.mediasdk.trim.listener

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/** A freeze frame: the frame at [time] asked for as an image, then the clip frozen there. */
interface FreezeActionListener {
    fun onFreeze(asset: SSZAsset, time: Double)

    fun onDumpFreezeImage(time: Double)
}
