package com.dalveren.app.ui.chat2

import com.dalveren.sz.mediasdk.SSZMediaManager

/** Media jobs of the chat: those the chat opened (from source `chat`). */
object ChatMediaUtils {
    @JvmStatic
    fun isChatJob(jobId: String?): Boolean =
        SSZMediaManager.getInstance().getJob(jobId)?.globalConfig?.generalConfig?.fromSource == "chat"
}
