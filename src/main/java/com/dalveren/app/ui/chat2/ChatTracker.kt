package com.dalveren.app.ui.chat2

import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.model.EventDataSource

/** Records the chat screens' user actions: the event and the element it happened on, as the event tracker's UBT events. */
object ChatTracker {
    fun track(event: String, element: String? = null) {
        TrackerFactory.getUbtTracker().track(EventDataSource().apply {
            operation = event
            target_type = element
        })
    }
}
