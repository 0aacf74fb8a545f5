package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data

/** An asset's place on the timeline, in pixels from its start. */
class SSZSegment(val id: Long, val left: Int, val right: Int)
