package com.dalveren.live.livewrapper.network.preload

/** Where the live tab's preload of its first play list stands ([PreloadManager]). */
object PreloadState {
    @JvmField
    @Volatile
    var preloadStarted = false

    @JvmField
    @Volatile
    var preloadFinished = false
}
