package com.ixbevo.scan.protocol

import com.dalveren.react.sdk.view.protocol.WritableResult
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the codes read and the images they were read from. */
class ImageCheckTask(private val qrCode: List<String>, private val imageURI: List<String>) : WritableResult {
    override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
        putArray("qrCode", Arguments.fromList(qrCode))
        putArray("imageURI", Arguments.fromList(imageURI))
    }
}
