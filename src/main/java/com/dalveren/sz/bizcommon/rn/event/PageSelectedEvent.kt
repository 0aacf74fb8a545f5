/*
 * Sends the chosen position to the page as topPageSelected, under the position key.
 */
package com.dalveren.sz.bizcommon.rn.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** The page the pager has chosen. */
class PageSelectedEvent(viewId: Int, val position: Int) : Event<PageSelectedEvent>(viewId) {
    override fun getEventName(): String = "topPageSelected"

    /**
     * Not coalesced, so each selection reaches the page.
     */
    override fun canCoalesce(): Boolean = false

    override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putInt("position", position)
    }
}
