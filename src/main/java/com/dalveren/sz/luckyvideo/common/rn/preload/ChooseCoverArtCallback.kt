package com.dalveren.sz.luckyvideo.common.rn.preload

/**
 * The cover-art choices asked for before the SDK was ready wait here, and run once it is.
 */
object ChooseCoverArtCallback {
    @JvmStatic
    var isReady = false

    @JvmStatic
    val pendingTasks: MutableList<Any> = ArrayList()
}
