package com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.SSZAssetType

/**
 * A clip to add: its file, the length of it that plays from [startTime] (seconds), its source's
 * length, and whether its first frame is still to be taken.
 */
class SSZAddClipInfo(
    val type: SSZAssetType,
    val path: String,
    val selectDuration: Double,
    val startTime: Double,
    val oriDuration: Double,
    val shouldGetFirstFrame: Boolean
)
