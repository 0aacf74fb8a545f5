package com.dalveren.sz.mediasdk.ui.view.edit.tts

import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore

object TtsHelper {
    /** Text to speech is offered where the configuration center enables it. */
    @JvmStatic
    fun isTtsEnabled(jobId: String?): Boolean = EndpointConfigStore.getBoolean("enable_tts", false)
}
