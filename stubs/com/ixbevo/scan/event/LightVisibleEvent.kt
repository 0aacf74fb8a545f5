package com.ixbevo.scan.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the scanner view's "onLightVisibleChanged" event. */
class LightVisibleEvent(viewId: Int, val visible: Boolean) : Event<LightVisibleEvent>(viewId) {
    override fun getEventName() = "onLightVisibleChanged"

    override fun getEventData(): WritableMap = Arguments.createMap().apply { putBoolean("visible", visible) }
}
