package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.config

import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import com.dalveren.sz.mediasdk.trim.timelinetrim.const_.SSZTrimConstants

/** The timeline's sizes, in pixels. */
object SSZConfig {
    /** The main track is one thumbnail high. */
    @JvmField
    val MAIN_TRACK_HEIGHT: Int = androidx.appcompat.c.n(MediaSDKSupportLibrary.get().mContext, SSZTrimConstants.IMAGE_VIEW_HEIGHT_DP)
}
