/*
 * Packs QR code scan output into a React Native bridge map with keys qrCode and imageURI.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

class ScanQRCodeResult(
    val qrCode: List<String>,
    val imageURI: List<String> = emptyList()
) : WritableResult {

    override fun getWritableMap(): WritableMap {
        // Lists become arrays for Arguments.fromArray; an empty list yields an empty array, not
        // null.
        val qrCodeValue = Arguments.fromArray(qrCode.toTypedArray())
        val imageURIValue = Arguments.fromArray(imageURI.toTypedArray())
        return Arguments.createMap().apply {
            putArray("qrCode", qrCodeValue)
            putArray("imageURI", imageURIValue)
        }
    }
}
