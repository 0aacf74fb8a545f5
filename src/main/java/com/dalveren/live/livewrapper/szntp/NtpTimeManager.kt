package com.dalveren.live.livewrapper.szntp

import android.content.Context

/**
 * The live room's clock: the device's time corrected by the offset [NtpClient] measured.
 */
class NtpTimeManager private constructor() {
    fun start(context: Context, force: Boolean) {
        NtpClient.getInstance().start(context, force)
    }

    fun currentTimeMillis(): Long = System.currentTimeMillis() + NtpClient.getInstance().offsetMillis

    companion object {
        private val instance = NtpTimeManager()

        @JvmStatic
        fun getInstance(): NtpTimeManager = instance
    }
}
