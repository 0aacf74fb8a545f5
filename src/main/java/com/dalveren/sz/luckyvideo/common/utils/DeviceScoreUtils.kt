package com.dalveren.sz.luckyvideo.common.utils

import com.dalveren.sz.mediasdk.mediautils.utils.DeviceScoreUtils as MediaDeviceScoreUtils

/** The device's performance score, as the media SDK rates it. */
object DeviceScoreUtils {
    @JvmStatic
    fun getScore(): Int = MediaDeviceScoreUtils.getDeviceScore(com.dalveren.sz.luckyvideo.AppUtils.context)
}
