/*
 * Packs barcode scan output into a React Native bridge map of two string arrays.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

class ScanBarCodeResult(
    val barCode: List<String>,
    val imageURI: List<String> = emptyList()
) : WritableResult {

    override fun getWritableMap(): WritableMap {
        val barCodeValue = Arguments.fromArray(barCode.toTypedArray())
        val imageURIValue = Arguments.fromArray(imageURI.toTypedArray())
        return Arguments.createMap().apply {
            putArray("barCode", barCodeValue)
            // imageURI defaults to empty, so this key is always present, as an empty array when no
            // image was kept.
            putArray("imageURI", imageURIValue)
        }
    }
}
