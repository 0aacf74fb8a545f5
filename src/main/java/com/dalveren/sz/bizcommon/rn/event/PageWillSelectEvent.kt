package com.dalveren.sz.bizcommon.rn.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** The page the pager is about to show, told before it is selected. */
class PageWillSelectEvent(viewId: Int, val position: Int) : Event<PageWillSelectEvent>(viewId) {
    override fun getEventName(): String = "topPageWillSelect"

    override fun canCoalesce(): Boolean = false

    override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putInt("position", position)
    }
}
