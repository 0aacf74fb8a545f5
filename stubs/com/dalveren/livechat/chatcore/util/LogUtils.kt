// Stand-in for the live-chat SDK's chat core (no registry serves it): the chat core's log.
package com.dalveren.livechat.chatcore.util

import android.util.Log

object LogUtils {
    fun logSkipped() {
        Log.i("ChatCore", "float view set-up skipped: already done or no application")
    }
}
