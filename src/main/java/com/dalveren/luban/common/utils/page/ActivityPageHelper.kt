package com.dalveren.luban.common.utils.page

import android.app.Activity
import java.lang.ref.WeakReference

/** The page is the activity last resumed, held weakly. */
object ActivityPageHelper : PageHelper {
    @JvmStatic
    var current: WeakReference<Activity>? = null

    override fun getPageKey(): Int = current?.get()?.hashCode() ?: -1
}
