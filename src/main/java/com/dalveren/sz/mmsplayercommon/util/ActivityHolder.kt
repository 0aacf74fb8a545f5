package com.dalveren.sz.mmsplayercommon.util

import android.app.Activity
import com.dalveren.app.ui.floatingbubble.AppFloatingBubbleHost
import java.lang.ref.WeakReference

/** The home screen while it lives, held weakly; it sets itself when made. */
object ActivityHolder {
    @JvmStatic
    var homeActivityRef: WeakReference<Activity>? = null

    @JvmStatic
    fun getHomeActivity(): Activity? = homeActivityRef?.get()

    /** The activity in front, as the app's lifecycle callbacks follow it; null when none is. */
    @JvmStatic
    fun getCurrent(): Activity? = AppFloatingBubbleHost.currentActivity
}
