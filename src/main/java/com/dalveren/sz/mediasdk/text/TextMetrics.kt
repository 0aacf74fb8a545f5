package com.dalveren.sz.mediasdk.text

import me.lwn.library.globalcontext.a

/** The art duration timeline's scale: one thumbnail frame stands for 2000 ms of video. */
object TextMetrics {
    @JvmStatic
    fun getFrameWidth(): Int = androidx.appcompat.c.n(a.a()!!, 40)

    /** The width the timeline is measured in: one frame. */
    @JvmStatic
    fun baseWidth(): Int = getFrameWidth()
}
