package com.ixbevo.scan.event

import com.dalveren.react.sdk.view.protocol.WritableResult
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.ixbevo.scan.protocol.ImageMorphWorkTask
import com.ixbevo.scan.protocol.ScanLogger

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the scanner view's "onResult" event. */
class ScanResultEvent(viewId: Int, val result: ImageMorphWorkTask<WritableResult>, private val scanLog: ScanLogger?) :
    Event<ScanResultEvent>(viewId) {
    override fun getEventName() = "onResult"

    override fun getEventData(): WritableMap {
        scanLog?.log("ScanResultEvent", "type " + result.type)
        return result.getWritableMap()
    }
}
