package com.dalveren.leego.render.v3

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The loading footer of a DRE list ("DRELoadingFooter" cells): a spinner in the middle of the
 * list's last row while more items load.
 */
class DRERecyclerViewFooterLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        val size = (FOOTER_SPINNER_DP * resources.displayMetrics.density).toInt()
        addView(ProgressBar(context), LayoutParams(size, size, Gravity.CENTER))
        minimumHeight = size * 2
    }

    companion object {
        private const val FOOTER_SPINNER_DP = 24
    }
}
