package com.dalveren.sz.luckyvideo

import android.content.Context

/** The short-video module's context: the application, published by LuckyVideoProvider when the app starts it. */
object AppUtils {
    @JvmField
    var context: Context? = null
}
