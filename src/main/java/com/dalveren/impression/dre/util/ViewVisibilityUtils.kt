package com.dalveren.impression.dre.util

import android.graphics.Rect
import android.view.View

object ViewVisibilityUtils {

    /**
     * Whether the view is shown and at least minPercent of its area is on screen.
     */
    @JvmStatic
    fun isVisible(view: View, minPercent: Int): Boolean {
        val area = view.width.toLong() * view.height
        if (!view.isShown || area <= 0) {
            return false
        }
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) {
            return false
        }
        return rect.width().toLong() * rect.height() * 100 >= area * minPercent
    }
}
