package com.dalveren.sz.bizcommon.rn.view.progressview.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** The progress bar's `StopTracking` event: the finger was lifted, at this progress (0 to 1). */
class TouchReleaseEvent(viewId: Int, val progress: Double) : Event<TouchReleaseEvent>(viewId) {
    override fun getEventName(): String = "StopTracking"

    override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putDouble("progress", progress)
    }
}
