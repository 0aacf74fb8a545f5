package com.dalveren.app.ui.home.mall

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import com.dalveren.app.ui.base.BaseTabView

/**
 * Holds the home tabs' pages and shows the selected one: the layout's pages are those of the first tabs,
 * the others are made by pageMaker on their first selection. A tab page is told when it shows and hides.
 */
class TabContainerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var selectedIndex = -1
        private set

    /** Makes the page of the tab at an index; null for a tab with no page. */
    var pageMaker: ((Int) -> View?)? = null

    private val pages = SparseArray<View>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            pages.put(i, getChildAt(i))
        }
    }

    /** Shows the page of the tab at index; smooth asks for an animated switch. */
    fun select(index: Int, smooth: Boolean) {
        val previous = pages[selectedIndex]
        if (pages[index] == null) {
            pageMaker?.invoke(index)?.let {
                pages.put(index, it)
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
        selectedIndex = index
        for (i in 0 until pages.size()) {
            pages.valueAt(i).visibility = if (pages.keyAt(i) == index) View.VISIBLE else View.GONE
        }
        val page = pages[index]
        if (previous !== page) {
            (previous as? BaseTabView)?.onHide()
            (page as? BaseTabView)?.onShow()
        }
    }
}
