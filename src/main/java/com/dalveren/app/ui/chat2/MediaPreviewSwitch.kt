package com.dalveren.app.ui.chat2

import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore

/** Whether what the camera took opens in the media preview first (endpoint switch `enable_camera_preview`). */
object MediaPreviewSwitch {
    @JvmStatic
    fun isEnabled(jobId: String?): Boolean =
        !jobId.isNullOrEmpty() && EndpointConfigStore.getBoolean("enable_camera_preview", false)
}
