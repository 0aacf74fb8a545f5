package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/**
 * Posted when the multiple-edit page shows another media: its position, the player of that page,
 * whether that player finished setting up, and whether the page has its own menu data.
 */
@Keep
class EditMediaPageChangeEvent(
    val position: Int,
    val businessPlayer: SSZBusinessVideoPlayer,
    val playerCompleted: Boolean,
    val hasJummpPage: Boolean,
    val editPageBaseMenuDataAdapter: EditPageDataAdapter?
)
