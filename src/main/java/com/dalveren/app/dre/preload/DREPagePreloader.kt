package com.dalveren.app.dre.preload

import kotlinx.coroutines.Job

/** The page preloads in flight: the automatic preload, and the key of the next items' images. */
object DREPagePreloader {
    @JvmField
    var autoPreloader: Job? = null

    @JvmField
    var moreItemPreloadKey: String? = null
}
