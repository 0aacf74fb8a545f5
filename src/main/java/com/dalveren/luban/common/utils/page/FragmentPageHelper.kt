package com.dalveren.luban.common.utils.page

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity whose page is showing, held weakly. */
object FragmentPageHelper : PageHelper {
    @JvmStatic
    var activityRef: WeakReference<Activity>? = null

    override fun getPageKey(): Int = activityRef?.get()?.hashCode() ?: -1
}
