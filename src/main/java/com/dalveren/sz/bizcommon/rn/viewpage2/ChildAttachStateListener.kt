package com.dalveren.sz.bizcommon.rn.viewpage2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Makes each page of the adopted list fill the pager, unless the pager lets its pages keep their
 * own height (`supportPageDynamicHeight`).
 */
class ChildAttachStateListener : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        val pager = generateSequence(view.parent) { it.parent }.firstOrNull { it is ViewPager2 } as? ViewPager2
        val params = view.layoutParams ?: return
        val height = if (pager?.supportPageDynamicHeight == true) params.height else ViewGroup.LayoutParams.MATCH_PARENT
        if (params.width != ViewGroup.LayoutParams.MATCH_PARENT || params.height != height) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = height
            view.layoutParams = params
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {}
}
