package com.dalveren.luban.module.lcp.business.sequence

import android.graphics.Rect
import android.view.View
import com.dalveren.luban.common.lcp.LcpComputeHelper
import com.dalveren.luban.common.lcp.LcpMetrics
import com.dalveren.luban.common.lcp.LcpNode

/** One recorded frame: when (uptime ms), its index in the page's sequence, and its measured views. */
class SequenceItem(val timestamp: Long, val index: Int, val metrics: LcpMetrics?)

/** A copy of a page's frames, the time of the last and the index of the one that counts (-1: none). */
class SequenceSnapshot(val items: List<SequenceItem>, val lastTime: Long, val index: Int = -1)

fun List<LcpNode>.toRects(): List<Rect> = map { Rect(it.rect) }

/**
 * Records a page's frames: a frame is kept when its largest content is larger than any before
 * ([pendingNode] is that largest node). Once the user acted ([limitTime] set), frames after it no
 * longer count.
 */
class SequenceRecorder(val root: View) {
    val sequences = ArrayList<SequenceItem>()
    var lastTime = 0L
        private set
    var pendingNode: LcpNode? = null
        private set
    var limitTime = 0L

    val hasLimit: Boolean
        get() = limitTime > 0

    /** Measures the root now and keeps the frame when its largest content grew; answers whether it did. */
    @Synchronized
    fun record(timestamp: Long): Boolean {
        if (hasLimit && timestamp > limitTime) return false
        val metrics = LcpComputeHelper.compute(root, false, emptyList())
        val largest = metrics.nodes.firstOrNull() ?: return false
        if (largest.area <= (pendingNode?.area ?: 0L)) return false
        pendingNode = largest
        sequences.add(SequenceItem(timestamp, sequences.size, metrics))
        lastTime = timestamp
        return true
    }

    /** The index and item of the last frame before the user acted, or null when none was. */
    fun computeLimit(items: List<SequenceItem>): Pair<Int, SequenceItem>? =
        items.withIndex().lastOrNull { it.value.timestamp <= limitTime }?.let { it.index to it.value }
}
