package com.dalveren.sz.mmsplayercommon.util

import android.app.Activity
import java.lang.ref.WeakReference

/** The home screen while it lives, held weakly; it sets itself when made. */
object ActivityHolder {
    @JvmStatic
    var homeActivityRef: WeakReference<Activity>? = null

    @JvmStatic
    fun getHomeActivity(): Activity? = homeActivityRef?.get()
}
