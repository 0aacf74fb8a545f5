package com.dalveren.sz.mediasdk.endpoint

/** Switches of the media pages read from the endpoint config. */
object EndpointSwitches {
    /** The one-clip run shows the plain progress dialog instead of the processing one. */
    @JvmStatic
    fun isNewLoadingEnabled(): Boolean = EndpointConfigStore.getBoolean("enable_new_loading", false)
}
