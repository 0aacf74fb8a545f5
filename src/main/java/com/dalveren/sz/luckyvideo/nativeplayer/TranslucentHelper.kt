/*
 * Makes the status bar transparent and lays the page out beneath it, so content starts at the
 * screen's top.
 */
package com.dalveren.sz.luckyvideo.nativeplayer

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/** Lays a page out under a transparent status bar. */
object TranslucentHelper {
    @JvmStatic
    fun setTranslucent(activity: Activity) {
        val window = activity.window
        // A translucent status flag would override statusBarColor, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // This assignment replaces any visibility flags already set on the decor view.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }
}
