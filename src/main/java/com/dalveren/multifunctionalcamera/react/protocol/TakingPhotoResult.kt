/*
 * Returns a taken photo to React Native as a map with two string entries, uri and tnUri, passed
 * through unchanged.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

class TakingPhotoResult(
    val uri: String,
    val tnUri: String
) : WritableResult {
    override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
        putString("uri", uri)
        putString("tnUri", tnUri)
    }
}
