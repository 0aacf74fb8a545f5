package com.dalveren.sz.luckyvideo.mixtab2.impl.data

import com.dalveren.sz.luckyvideo.mixtab2.impl.data.source.coldstart.ColdStartDataSource

/** Starts the second mix tab's data: its cold-start feed, once. */
object MixTabV2DataHelper {
    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun initData() {
        if (initialized) return
        initialized = true
        ColdStartDataSource.loadColdStartData()
    }
}
