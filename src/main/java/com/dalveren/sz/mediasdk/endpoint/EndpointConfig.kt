package com.dalveren.sz.mediasdk.endpoint

/**
 * Switches of the media SDK that the endpoint (remote) configuration turns on. No endpoint
 * configuration reaches this build, so each switch keeps its off value.
 */
object EndpointConfig {
    /** The take page's filter tool (the endpoint switch `enable_camera_filter`, on unless set off). */
    @JvmStatic
    fun isFilterEnabled(businessId: String?): Boolean = EndpointConfigStore.getBoolean("enable_camera_filter", true)

    /** The take page's enhance tool (the endpoint switch `enable_camera_enhance`). */
    @JvmStatic
    fun isEnhanceEnabled(businessId: String?): Boolean = EndpointConfigStore.getBoolean("enable_camera_enhance", false)

    @JvmStatic
    fun isChatCallListenEnabled(): Boolean = false

    @JvmStatic
    fun isSimpleLoadingEnabled(): Boolean = false

    @JvmStatic
    fun isFeTemplateEnabled(jobId: String?): Boolean = false
}
