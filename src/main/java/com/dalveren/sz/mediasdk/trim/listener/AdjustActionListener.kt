package com.dalveren.sz.mediasdk.trim.listener

/** The adjust panel shows its clip's source at [time] (seconds). */
interface AdjustActionListener {
    fun onAdjustSeek(time: Double)
}
