package com.dalveren.sz.mediasdk.template.oneclip

import android.os.Parcelable
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity
import kotlinx.parcelize.Parcelize

/**
 * The user's trim of one template slot: the slot's index, where its media starts and how long it
 * plays (in seconds), and the trimmer's own entity.
 */
@Parcelize
class SSZTemplateSlotTrimParams(
    val index: Int,
    val originalStartTime: Double,
    val originalDuration: Double,
    val trimInfo: SSZTrimmerEntity?,
) : Parcelable {
    /** The slot the trim belongs to, as the media list matches it. */
    val key: Int
        get() = index
}
