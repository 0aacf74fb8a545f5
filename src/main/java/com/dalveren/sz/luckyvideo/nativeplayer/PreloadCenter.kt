package com.dalveren.sz.luckyvideo.nativeplayer

import com.dalveren.sz.bizcommon.metrics.performance.jank.JankPromiseCallback

/**
 * The one place feed preloads are asked for: each load is kept with its source, the latest
 * first; no preload is asked for twice while it waits. The waiting loads run when the page's first
 * video has loaded (`PreloadTask`); the page reads the last run's state.
 */
class PreloadCenter private constructor() {
    val pending: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** What the last preload run gave the page; null before one. */
    @Volatile
    var preloadState: PreloadState? = null

    /** The state of the run in progress. */
    @Volatile
    var pendingState: PreloadState? = null

    /** A preload run is in progress. */
    @Volatile
    var isPreloading = false

    /** The page's promise that waits for the next run's end. */
    @Volatile
    var jankCallback: JankPromiseCallback? = null

    /** Loads wait for a run. */
    val isLoading: Boolean
        get() = pending.isNotEmpty()

    fun load(source: String, isBoot: Boolean) {
        val key = if (isBoot) "$source:boot" else source
        if (!pending.contains(key)) pending.add(0, key)
    }

    /** Ends the run in progress with the given state. */
    fun resetState(state: PreloadState?) {
        preloadState = state
        pendingState = null
        isPreloading = false
    }

    /** A run's state as the page reads it: ready, and the loads the run took. */
    class PreloadState {
        var ready = false
        var sources: List<String> = emptyList()
    }

    companion object {
        @JvmField
        val INSTANCE = PreloadCenter()

        @JvmStatic
        val instance: PreloadCenter
            get() = INSTANCE
    }
}
