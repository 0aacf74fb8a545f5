package com.dalveren.live.livestreaming.audience

import android.content.Context
import com.dalveren.live.livewrapper.LiveWrapperConstants

/** Names one watch of a live session: the device, the session and the time it began. */
object WatchIdGenerator {
    @JvmStatic
    fun generate(context: Context?, sessionId: Long): String =
        "${LiveWrapperConstants.getDeviceId()}_${sessionId}_${System.currentTimeMillis()}"
}
