package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Asks the media pages of the job [jobId] to finish, or every media page when [finishAll] is set.
 */
@Keep
class MediaActivityFinishEvent @JvmOverloads constructor(
    @JvmField val jobId: String?,
    @JvmField val finishAll: Boolean = false
)
