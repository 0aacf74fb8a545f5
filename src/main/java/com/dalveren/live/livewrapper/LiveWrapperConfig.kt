package com.dalveren.live.livewrapper

import com.dalveren.live.livewrapper.utils.FeatureToggle

/**
 * The live module's start-up settings: its toggles (remote config keys, on at "1") and the state of the
 * live tab's pre-request at launch.
 */
class LiveWrapperConfig {
    /** A start-up step that its remote config key turns on. */
    class Toggle(private val key: String) {
        fun isEnabled(): Boolean = FeatureToggle.isOn(key)
    }

    /** Look the live service up at launch, ahead of the live tab. */
    @JvmField
    val initLiveServiceToggle = Toggle("live_init_live_service")

    /** Set up the Cronet stack before the live tab's pre-request. */
    @JvmField
    val cronetInitToggle = Toggle("live_cronet_init")

    /** Whether the pre-request's data came back and may be used. */
    @Volatile
    var preRequestDataReady = false

    /** How many pre-requests the server answered with an error status. */
    @Volatile
    var preRequestNetworkErrors = 0
        private set

    @Synchronized
    fun onPreRequestNetworkError() {
        preRequestNetworkErrors++
    }
}
