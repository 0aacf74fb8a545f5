package com.dalveren.leego.renderv3.vaf.virtualview.helper

import android.graphics.Rect
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

/**
 * Binds a virtual view's merged impression data to the page's ImpressionRebindable. The view is
 * bound as a virtual impression view, so a flattened node (drawn by its container) counts too.
 */
object DREImpressionBinder {

    fun bindImpression(view: DREViewBase, rebindable: ImpressionRebindable) {
        val impressionData = view.mergedImpressionData ?: return
        rebindable.bindVirtualImpressionView(view, impressionData, view.impressionDelay)
    }

    fun unBindImpression(view: DREViewBase, rebindable: ImpressionRebindable) {
        rebindable.unBindVirtualImpressionView(view)
    }
}

fun bindImpression(view: DREViewBase, rebindable: ImpressionRebindable) {
    DREImpressionBinder.bindImpression(view, rebindable)
}

fun unbindImpression(view: DREViewBase, rebindable: ImpressionRebindable) {
    DREImpressionBinder.unBindImpression(view, rebindable)
}

/**
 * Binds again a node that is shown (not finally gone), when the page has a rebindable.
 */
fun checkAndBindImpression(view: DREViewBase, rebindable: ImpressionRebindable?) {
    if (rebindable == null || view.isFinallyGone) {
        return
    }
    DREImpressionBinder.bindImpression(view, rebindable)
}

/**
 * Whether at least minPercent of the view's measured area is visible on screen.
 */
fun isVisibleWithMinPercent(view: DREViewBase, minPercent: Int): Boolean {
    if (!view.isVisible) {
        return false
    }
    val rect = Rect()
    if (!view.getGlobalVisibleRect(rect)) {
        return false
    }
    val area = view.comMeasuredWidth.toLong() * view.comMeasuredHeight
    if (area <= 0) {
        return false
    }
    return rect.width().toLong() * rect.height() * 100 >= area * minPercent
}
