package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Asks the media SDK's activities to finish: the one whose page tag is [activityTag], or all of
 * them when [isAllFinish] is set (the message posted without arguments, as on an incoming call).
 */
@Keep
class MediaActivityFinishMsg @JvmOverloads constructor(
    val activityTag: String? = null,
    val isAllFinish: Boolean = true
)
