/*
 * Fans page-level notify events out to per-card handlers. For each event name, a single listener
 * is added to the page center. It routes a notification to the handler registered under the card
 * id read from the param, or to every card when the param is null. Both maps gain and lose an
 * event name together, and the last unregister or destroy detaches the page listener.
 */
package com.dalveren.leego.context.service

import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.render.common.IVVCardNotifyCenter
import com.dalveren.leego.render.common.VVNotifyCenter

class VVCardNotifyCenterImpl(val vvPageNotifyCenter: VVNotifyCenterImpl) : IVVCardNotifyCenter {

    /**
     * Event name to a map of card id to handler.
     */
    private val pageCardEventMap: MutableMap<String, MutableMap<String, IVVCardNotifyCenter.ICardEventHandler>> =
        mutableMapOf<String, MutableMap<String, IVVCardNotifyCenter.ICardEventHandler>>()
    /**
     * Event name to the one page listener registered for it.
     */
    private var pageEventMap: MutableMap<String, VVNotifyCenter.IVVNotifyCallback> =
        mutableMapOf<String, VVNotifyCenter.IVVNotifyCallback>()

    override fun registerEvent(eventName: String, cid: String, handler: IVVCardNotifyCenter.ICardEventHandler) {
        var cardHandlerMap: MutableMap<String, IVVCardNotifyCenter.ICardEventHandler>? =
            pageCardEventMap.get(eventName)
        if (cardHandlerMap == null) {
            val cardHandlerMap1: MutableMap<String, IVVCardNotifyCenter.ICardEventHandler> =
                mutableMapOf<String, IVVCardNotifyCenter.ICardEventHandler>()
            cardHandlerMap = cardHandlerMap1
            // The listener reads card ids through the handler passed at the first registration for
            // this event. For example, a param resolving to "c2" reaches only the handler for
            // "c2", an unresolved id reaches no handler, and a null param calls every handler with
            // null id and param.
            val vvNotifyCallback: VVNotifyCenter.IVVNotifyCallback = object : VVNotifyCenter.IVVNotifyCallback {
                override fun onNotify(id: Long, param: JSONObject?) {
                    if (param != null) {
                        val cardId = handler.getCardIdFromParam(param)
                        if (cardId != null) {
                            val cardHandler: IVVCardNotifyCenter.ICardEventHandler? = cardHandlerMap1.get(cardId)
                            cardHandler?.handleCardEvent(eventName, cardId, param)
                        }
                        return
                    }
                    for (cardHandler in cardHandlerMap1.values) {
                        cardHandler.handleCardEvent(eventName, null, null)
                    }
                }
            }
            vvPageNotifyCenter.addEventListener(eventName, vvNotifyCallback)
            pageEventMap.put(eventName, vvNotifyCallback)
            pageCardEventMap.put(eventName, cardHandlerMap)
        }
        // Registering an existing cid again replaces its handler.
        cardHandlerMap.put(cid, handler)
    }

    override fun unregisterEvent(eventName: String, cid: String) {
        val cardHandlerMap: MutableMap<String, IVVCardNotifyCenter.ICardEventHandler>? =
            pageCardEventMap.get(eventName)
        if (cardHandlerMap != null) {
            cardHandlerMap.remove(cid)
            // Once the last card is removed, the page listener is detached, so the next
            // registration builds a fresh listener.
            if (cardHandlerMap.isEmpty()) {
                pageCardEventMap.remove(eventName)
                val vvNotifyCallback: VVNotifyCenter.IVVNotifyCallback? = pageEventMap.remove(eventName)
                if (vvNotifyCallback != null) {
                    vvPageNotifyCenter.removeEventListener(eventName, vvNotifyCallback)
                }
            }
        }
    }

    /**
     * After this, unregisterEvent finds no entries and does nothing.
     */
    fun destroy() {
        for (kv in pageEventMap) {
            vvPageNotifyCenter.removeEventListener(kv.key, kv.value)
        }
        pageCardEventMap.clear()
        pageEventMap.clear()
    }
}
