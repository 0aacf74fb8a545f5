package com.dalveren.app.util

import com.dalveren.app.activity.ActivityContract
import com.dalveren.app.ui.base.BaseEvent

/**
 * A screen told when an event it started begins and ends; it is the contract its activity
 * component is built with.
 */
interface ActivityEventListener : ActivityContract {
    fun onEventStart(event: BaseEvent<*>?)

    fun onEventEnd(event: BaseEvent<*>?)
}
