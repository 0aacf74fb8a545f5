package com.dalveren.app.util

import com.garena.android.appkit.eventbus.EventBus
import com.garena.android.appkit.eventbus.EventData

/**
 * The app's event logger, as the component hands it to its screens: posts a named event on the UI bus.
 */
class AppEventLogger {
    fun post(name: String, event: EventData) {
        EventBus.post(name, event, EventBus.Type.UI_BUS)
    }
}
