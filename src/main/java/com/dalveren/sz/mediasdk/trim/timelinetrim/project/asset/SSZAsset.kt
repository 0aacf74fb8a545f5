package com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.SSZAssetType

/**
 * One media on the timeline: its source [oriDuration] and the range [clipStart]..[clipEnd] of it that
 * plays, in seconds.
 */
open class SSZAsset(val id: Long, val path: String, val type: SSZAssetType, val oriDuration: Double) {

    var clipStart: Double = 0.0

    var clipEnd: Double = oriDuration

    /** The length that plays. */
    val duration: Double
        get() = clipEnd - clipStart
}
