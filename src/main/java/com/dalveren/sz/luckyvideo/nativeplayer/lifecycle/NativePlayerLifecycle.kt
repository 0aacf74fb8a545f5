package com.dalveren.sz.luckyvideo.nativeplayer.lifecycle

/** The page that the feed's native players play on: the React root tag it was last set up for. */
object NativePlayerLifecycle {
    @JvmStatic
    var rootTag: Int = -1
        private set

    @JvmStatic
    fun init(rootTag: Int) {
        this.rootTag = rootTag
    }
}
