/*
 * Maps an integer network evaluation code to a NetworkStatus and passes it to the callback held by
 * the listener.
 */
package com.dalveren.weaknetwork

import androidx.annotation.Keep

@Keep
open class RegisterCallbackImpl(private val listener: Listener?) : RegisterCallback {
    override fun onEvaluate(i: Int) {
        // Codes 3, 2 and 1 map to good, weak and offline, and any other value, such as 0 or 4,
        // gives UNKNOWN.
        val status: NetworkStatus = when (i) {
            3 -> NetworkStatus.GOOD
            2 -> NetworkStatus.WEAK
            1 -> NetworkStatus.OFFLINE
            else -> NetworkStatus.UNKNOWN
        }
        // The listener is always the callback-backed implementation
        val callback = (listener as CallbackListener).callback
        callback.onStatusChanged(status)
    }

    interface Listener
}
