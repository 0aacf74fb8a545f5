package com.dalveren.app.ui.home

import org.greenrobot.eventbus.EventBus

/**
 * The home screen's events; each is sent on the app's event bus with its data.
 */
class HomeEventBus {
    private val events = Events()

    fun getEvents() = events

    class Events {
        /** A click on the tab already selected; data is its index. */
        val homeTabReselected = Event<Int>("homeTabReselected")

        /** A click that selects another tab; data is its tab id. */
        val homeTabSelected = Event<String>("homeTabSelected")
    }

    class Event<T>(val name: String) {
        var data: T? = null

        fun send() {
            EventBus.getDefault().post(this)
        }
    }
}
