package com.dalveren.sz.mediasdk.mediautils.utils.view

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object ViewUtils {
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setEnabled(view: View?, enabled: Boolean) {
        view?.isEnabled = enabled
    }

    /**
     * Keeps a panel that sits at the screen's bottom clear of the navigation bar: its bottom padding
     * grows by the bar's height, and its top padding by the status bar's when [includeTop]. A view
     * that is not attached yet (no insets) keeps its padding.
     */
    @JvmStatic
    fun adjustLayout(view: View?, includeTop: Boolean) {
        if (view == null) return
        val insets = ViewCompat.getRootWindowInsets(view) ?: return
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val top = if (includeTop) insets.getInsets(WindowInsetsCompat.Type.statusBars()).top else 0
        view.setPadding(view.paddingLeft, view.paddingTop + top, view.paddingRight, view.paddingBottom + bottom)
    }
}
