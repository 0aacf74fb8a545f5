package com.dalveren.live.livestreaming.audience.animationtxt

import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils

/** The fixed size of the animated text bubble, in pixels of this screen. */
object AnimationTxtDimens {
    @JvmField
    val arrowHeight: Float = DensityUtils.dpToPx(6f)

    @JvmField
    val shadowRadius: Float = DensityUtils.dpToPx(4f)

    @JvmField
    val viewWidth: Float = DensityUtils.dpToPx(240f)

    /** The bubble with its arrow below it. */
    @JvmField
    val viewHeight: Float = DensityUtils.dpToPx(64f) + arrowHeight
}
