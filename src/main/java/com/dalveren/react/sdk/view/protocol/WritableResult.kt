package com.dalveren.react.sdk.view.protocol

import com.facebook.react.bridge.WritableMap

/**
 * A result that a native view hands to its React page as a map.
 */
interface WritableResult {
    fun getWritableMap(): WritableMap
}
