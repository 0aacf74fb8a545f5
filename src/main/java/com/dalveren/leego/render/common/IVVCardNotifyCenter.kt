package com.dalveren.leego.render.common

import com.alibaba.fastjson.JSONObject

/**
 * Page events addressed to single cards: a card registers for an event under its id, and an event
 * whose param names a card id reaches only that card.
 */
interface IVVCardNotifyCenter {

    fun registerEvent(eventName: String, cid: String, handler: ICardEventHandler)

    fun unregisterEvent(eventName: String, cid: String)

    interface ICardEventHandler {

        /**
         * cardId and param are null for an event sent to every card.
         */
        fun handleCardEvent(eventName: String, cardId: String?, param: JSONObject?)

        /**
         * The id of the card that an event's param is meant for, or null.
         */
        fun getCardIdFromParam(param: JSONObject): String?
    }
}
