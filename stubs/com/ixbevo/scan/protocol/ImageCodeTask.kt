package com.ixbevo.scan.protocol

import com.dalveren.react.sdk.view.protocol.WritableResult
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the codes read in auto mode, their kind (1 QR, 2 bar
 * code) and the images they were read from. */
class ImageCodeTask(private val codes: List<String>, private val codeType: Int, private val imageURI: List<String>) :
    WritableResult {
    override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
        putArray("codes", Arguments.fromList(codes))
        putInt("codeType", codeType)
        putArray("imageURI", Arguments.fromList(imageURI))
    }
}
