package com.dalveren.app.util

import android.view.View

/** Changes to views' layout params. */
object ViewLayoutUtil {
    /** Sets view's height (px), when it has layout params. */
    @JvmStatic
    fun setHeight(view: View, height: Int) {
        val params = view.layoutParams ?: return
        params.height = height
        view.layoutParams = params
    }
}
