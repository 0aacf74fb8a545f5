/*
 * The pager's node describes its pages as a grid of one column or one row, with scroll actions
 * only where a neighbouring page exists. performAction moves to that neighbour with a smooth
 * scroll.
 */
package com.dalveren.sz.bizcommon.rn.viewpage2

import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView

/** Tells accessibility services the pager's pages as a collection and turns their scroll actions into pages. */
class AccessibilityBridge(private val provider: AccessibilityProvider) {
    fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        val pager = provider.pager
        val count = pager.adapter?.itemCount ?: 0
        val vertical = pager.orientation == RecyclerView.VERTICAL
        // Vertical: count rows and one column; horizontal with 5 pages: one row and 5 columns.
        info.collectionInfo = AccessibilityNodeInfo.CollectionInfo.obtain(
            if (vertical) count else 1, if (vertical) 1 else count, false
        )
        // With user input off the node gets no scroll actions and isn't marked scrollable.
        if (!pager.isUserInputEnabled) return
        if (pager.currentItem > 0) info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD)
        if (pager.currentItem < count - 1) info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD)
        info.isScrollable = count > 1
    }

    fun performAction(action: Int): Boolean {
        val pager = provider.pager
        val target = when (action) {
            AccessibilityNodeInfo.ACTION_SCROLL_FORWARD -> pager.currentItem + 1
            AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD -> pager.currentItem - 1
            else -> return false
        }
        // Refused, like unknown actions, when user input is off.
        if (!pager.isUserInputEnabled) return false
        pager.setCurrentItem(target, true)
        return true
    }
}
