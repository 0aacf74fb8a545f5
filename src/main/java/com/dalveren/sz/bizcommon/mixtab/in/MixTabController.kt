package com.dalveren.sz.bizcommon.mixtab.`in`

/** The second mix tab's controller of a live feed: refreshes the feed. */
interface MixTabController {
    fun refresh()
}
