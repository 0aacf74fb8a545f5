package com.ixbevo.scan.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the scanner view's "onError" event. */
class ScanErrorEvent(viewId: Int, val errorCode: Int) : Event<ScanErrorEvent>(viewId) {
    override fun getEventName() = "onError"

    override fun getEventData(): WritableMap = Arguments.createMap().apply { putInt("errorCode", errorCode) }
}
