package com.dalveren.chat.sdk.di.eventbus

import com.garena.android.appkit.eventbus.EventData
import com.garena.android.appkit.eventbus.GarenaEventBus

/**
 * The chat SDK's event bus handed to its presenters: posts on the appkit's UI bus.
 */
class ChatEventBus {
    fun post(name: String, data: EventData) {
        GarenaEventBus.post(name, data, GarenaEventBus.BusType.UI_BUS)
    }
}
