package com.dalveren.luban.api.lcp

import android.graphics.Rect

/** The frames recorded for a page, the time of the last one, and the index of the frame that counts (-1: none yet). */
data class LcpSequenceDebugInfo(val frames: List<SequenceFrame>, val lastTime: Long, val index: Int)

/** One recorded frame: when, its index, how many content and other nodes it showed, and where. */
data class SequenceFrame(
    val timestamp: Long,
    val index: Int,
    val nodeCount: Int,
    val otherNodeCount: Int,
    val nodes: List<Rect>?,
    val otherNodes: List<Rect>?
)
