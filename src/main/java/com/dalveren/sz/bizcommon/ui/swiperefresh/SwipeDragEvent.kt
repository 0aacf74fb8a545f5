package com.dalveren.sz.bizcommon.ui.swiperefresh

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** The refresh control's `swipeDrag` event: how far (dp) the content is pulled, and whether by the user. */
class SwipeDragEvent(viewId: Int, val distance: Float, val fromUser: Boolean) : Event<SwipeDragEvent>(viewId) {
    override fun getEventName(): String = "swipeDrag"

    override fun canCoalesce(): Boolean = false

    override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putDouble("distance", distance.toDouble())
        putBoolean("fromUser", fromUser)
    }
}
