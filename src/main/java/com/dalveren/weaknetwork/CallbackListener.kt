package com.dalveren.weaknetwork

/**
 * The listener that hands each evaluated network status on to its callback.
 */
class CallbackListener(val callback: Callback) : RegisterCallbackImpl.Listener {

    fun interface Callback {
        fun onStatusChanged(status: NetworkStatus)
    }
}
