package com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.SSZAssetType

/**
 * One media on the timeline: its source [oriDuration] and the range [clipStart]..[clipEnd] of it that
 * plays, in seconds, at [speed].
 */
open class SSZAsset(val id: Long, var path: String, val type: SSZAssetType, val oriDuration: Double) : Cloneable {

    var clipStart: Double = 0.0

    var clipEnd: Double = oriDuration

    /** How fast the range plays (1 is its own pace). */
    var speed: Double = 1.0

    /** What the page keeps with the asset (e.g. its media's key). */
    var tag: String? = null

    /** The length that plays. */
    val duration: Double
        get() = (clipEnd - clipStart) / speed

    /** A copy of the asset as it stands (an undo snapshot). */
    public override fun clone(): SSZAsset = super.clone() as SSZAsset
}
