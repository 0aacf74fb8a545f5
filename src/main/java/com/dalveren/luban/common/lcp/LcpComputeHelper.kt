package com.dalveren.luban.common.lcp

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/** A view that a frame shows, where it shows on screen, and its visible area. */
class LcpNode(val viewName: String, val rect: Rect) {
    val area: Long
        get() = rect.width().toLong() * rect.height()
}

/** One frame's measured views: the content ones (text, images), largest first, and the others with a drawn background. */
class LcpMetrics(val nodes: List<LcpNode>, val otherNodes: List<LcpNode>) {
    val largestArea: Long
        get() = nodes.firstOrNull()?.area ?: 0L
}

/**
 * Measures a view tree for the largest contentful paint: each shown text or image view is a content
 * node with its visible area on screen; a shown leaf view with a background is another node.
 */
object LcpComputeHelper {
    /** Measures [root]; [includeHidden] also counts views that are not visible; [pending] are nodes taken over from before. */
    @JvmStatic
    fun compute(root: View, includeHidden: Boolean, pending: List<LcpNode?>): LcpMetrics {
        val nodes = ArrayList<LcpNode>()
        val others = ArrayList<LcpNode>()
        pending.filterNotNullTo(nodes)
        walk(root, includeHidden, nodes, others)
        nodes.sortByDescending { it.area }
        return LcpMetrics(nodes, others)
    }

    private fun walk(view: View, includeHidden: Boolean, nodes: MutableList<LcpNode>, others: MutableList<LcpNode>) {
        if (!includeHidden && view.visibility != View.VISIBLE) return
        val rect = Rect()
        val shown = view.getGlobalVisibleRect(rect) && !rect.isEmpty
        when {
            view is TextView && !view.text.isNullOrEmpty() -> if (shown) nodes.add(LcpNode(view.javaClass.name, rect))
            view is ImageView && view.drawable != null -> if (shown) nodes.add(LcpNode(view.javaClass.name, rect))
            view is ViewGroup -> for (i in 0 until view.childCount) walk(view.getChildAt(i), includeHidden, nodes, others)
            view.background != null && shown -> others.add(LcpNode(view.javaClass.name, rect))
        }
    }
}
