package com.dalveren.sz.bizcommon.rn.view.progressview.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** The progress bar's `ProgressChanged` event: the bar was dragged to a new progress (0 to 1). */
class ProgressChangedEvent(viewId: Int, val progress: Double, val fromUser: Boolean) : Event<ProgressChangedEvent>(viewId) {
    override fun getEventName(): String = "ProgressChanged"

    override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putDouble("progress", progress)
        putBoolean("fromUser", fromUser)
    }
}
