package com.dalveren.sz.mediasdk.live.pub.logicbridge.utils

import java.util.concurrent.CopyOnWriteArrayList

/** Tells the live page's logic the panel events (such as 5, the green-screen panel shown). */
object LogicBridge {
    fun interface PanelEventListener {
        fun onPanelEvent(event: Int)
    }

    private val listeners = CopyOnWriteArrayList<PanelEventListener>()

    @JvmStatic
    fun addPanelEventListener(listener: PanelEventListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removePanelEventListener(listener: PanelEventListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun notifyPanelEvent(event: Int) {
        listeners.forEach { it.onPanelEvent(event) }
    }
}
