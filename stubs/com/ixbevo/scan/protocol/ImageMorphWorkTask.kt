package com.ixbevo.scan.protocol

import com.dalveren.react.sdk.view.protocol.WritableResult
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): a scan result for the page, {type, data}. */
class ImageMorphWorkTask<T : WritableResult>(val type: Int, val data: T) : WritableResult {
    override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
        putInt("type", type)
        putMap("data", data.getWritableMap())
    }
}
