package com.dalveren.chat.sdk.di.eventbus

import com.garena.android.appkit.eventbus.EventData
import com.garena.android.appkit.eventbus.GarenaEventBus

/**
 * The chat SDK's bus for its views' UI events (panels, keyboard): posts on the appkit's UI bus.
 */
class UiEventBus {
    fun post(name: String, data: EventData) {
        GarenaEventBus.post(name, data, GarenaEventBus.BusType.UI_BUS)
    }
}
