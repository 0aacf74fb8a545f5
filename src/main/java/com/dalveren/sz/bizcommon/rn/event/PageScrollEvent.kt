package com.dalveren.sz.bizcommon.rn.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** The pager's scroll: the first page shown and how far (0 to 1) the next one has come in. */
class PageScrollEvent(viewId: Int, val position: Int, val offset: Float) : Event<PageScrollEvent>(viewId) {
    override fun getEventName(): String = "topPageScroll"

    override fun canCoalesce(): Boolean = false

    override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putInt("position", position)
        putDouble("offset", offset.toDouble())
    }
}
