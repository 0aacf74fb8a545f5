package com.dalveren.sdk

import com.dalveren.sdk.event.EventListener2

/** The app SDK's events by name, for a page that listens while it is open. */
class SdkEvents private constructor() {
    fun register(event: String, listener: EventListener2) {
        Sdk.getInstance().subscribe(event, listener)
    }

    fun unregister(event: String, listener: EventListener2) {
        Sdk.getInstance().unsubscribe(event, listener)
    }

    companion object {
        private val INSTANCE = SdkEvents()

        @JvmStatic
        fun getInstance(): SdkEvents = INSTANCE
    }
}
