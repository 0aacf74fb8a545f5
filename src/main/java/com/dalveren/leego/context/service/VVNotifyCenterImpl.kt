package com.dalveren.leego.context.service

import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.IVVCardNotifyCenter
import com.dalveren.leego.render.common.VVNotifyCenter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The notification center of one page: views listen for page events (resume, destroy, video and
 * translation events) and each listener of an event is called with its two params.
 */
class VVNotifyCenterImpl : VVNotifyCenter {

    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<IVVCallback>>()

    private val cardNotifyCenter = VVCardNotifyCenterImpl(this)

    override fun addEventListener(eventType: String, callback: IVVCallback) {
        val list = listeners.getOrPut(eventType) { CopyOnWriteArrayList() }
        if (!list.contains(callback)) {
            list.add(callback)
        }
    }

    override fun removeEventListener(eventType: String, callback: IVVCallback) {
        listeners[eventType]?.remove(callback)
    }

    /**
     * A listener that throws is reported; the others are still called.
     */
    override fun triggerEvent(eventType: String, param1: Any?, param2: Any?) {
        val list = listeners[eventType] ?: return
        for (callback in list) {
            try {
                callback.call(param1, param2)
            } catch (e: Throwable) {
                ExceptionReporter.report(e)
            }
        }
    }

    override fun onDestroy() {
        cardNotifyCenter.destroy()
        listeners.clear()
    }

    override fun getCardNotifyCenter(): IVVCardNotifyCenter = cardNotifyCenter
}
