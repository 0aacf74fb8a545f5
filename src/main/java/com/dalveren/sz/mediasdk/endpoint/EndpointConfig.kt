package com.dalveren.sz.mediasdk.endpoint

/**
 * Switches of the media SDK that the endpoint (remote) configuration turns on. No endpoint
 * configuration reaches this build, so each switch keeps its off value.
 */
object EndpointConfig {
    @JvmStatic
    fun isChatCallListenEnabled(): Boolean = false

    @JvmStatic
    fun isSimpleLoadingEnabled(): Boolean = false

    @JvmStatic
    fun isFeTemplateEnabled(jobId: String?): Boolean = false
}
