/*
 * Sends the pager's scroll state string to the page as topPageScrollStateChanged, under the
 * pageScrollState key.
 */
package com.dalveren.sz.bizcommon.rn.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** The pager's scroll state: idle, dragging or settling. */
class PageScrollStateChangedEvent(viewId: Int, val pageScrollState: String) : Event<PageScrollStateChangedEvent>(viewId) {
    override fun getEventName(): String = "topPageScrollStateChanged"

    /**
     * Never merged with another event, so each state change reaches the page.
     */
    override fun canCoalesce(): Boolean = false

    override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putString("pageScrollState", pageScrollState)
    }
}
