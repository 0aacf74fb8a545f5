package com.dalveren.sz.mediasdk.mediautils.base

import android.content.Context

/**
 * The application context of the media SDK, set when the SDK starts (MediaSDKSupportApplication).
 */
object AppContextHolder {
    lateinit var appContext: Context
}
