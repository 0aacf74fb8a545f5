/*
 * Declares the callback through which an implementer receives each SdkEvent.
 */
package com.dalveren.sdk.event

interface SdkEventListener {
    fun onEvent(event: SdkEvent)
}
