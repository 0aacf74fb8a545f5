package com.dalveren.app.dre.preload

/** The DRE pages' preload tasks in flight; changed under lock. */
object DrePreloadRegistry {
    @JvmField
    val lock = Any()

    @JvmField
    val tasks = ArrayList<PreloadTask>()

    /** A preload: the listener is told once when it finishes; its cache holds the items waiting and loaded. */
    class PreloadTask(val listener: Listener) {
        @Volatile
        var isCancelled = false

        @Volatile
        var isFinished = false

        val cache = Cache()
    }

    interface Listener {
        fun onFinished()
    }

    class Cache {
        @Volatile
        var isReleased = false
        val pendingItems = ArrayList<String>()
        val loadedItems = ArrayList<String>()
    }
}
