package com.dalveren.sz.mediasdk.mediautils.utils.notch

import android.app.Activity
import android.view.WindowManager
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchListener
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper

/**
 * Measures a page's notch and status bar and hands them to the page, once per request that
 * [NotchHelper.adaptEnabled] lets through.
 */
class NotchManager private constructor() {
    object Holder {
        @JvmField
        val INSTANCE = NotchManager()
    }

    companion object {
        @JvmStatic
        fun setFullScreen(activity: Activity) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /** Adapts once the page's window is laid out (its insets are known then). */
    fun adapt(activity: Activity, listener: NotchListener) {
        if (!NotchHelper.adaptEnabled) return
        NotchHelper.adaptEnabled = false
        activity.window.decorView.post {
            if (!activity.isFinishing) listener.onNotchAdapted(measure(activity))
        }
    }

    /** Adapts again at once, as when the page's window has gained focus. */
    fun refresh(activity: Activity, listener: NotchListener) {
        if (!NotchHelper.adaptEnabled) return
        NotchHelper.adaptEnabled = false
        listener.onNotchAdapted(measure(activity))
    }

    private fun measure(activity: Activity): NotchProperty {
        val property = NotchProperty()
        property.notchHeight = NotchUtil.getInstance().getNotchHeight(activity.window)
        property.isNotch = property.notchHeight > 0
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        property.statusBarHeight = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        return property
    }
}
