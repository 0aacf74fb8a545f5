package com.dalveren.sz.bizcommon.rn.view.progressview.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** The progress bar's `StartTracking` event: a finger went down on the bar. */
class TouchDownEvent(viewId: Int) : Event<TouchDownEvent>(viewId) {
    override fun getEventName(): String = "StartTracking"

    override fun getEventData(): WritableMap = Arguments.createMap()
}
