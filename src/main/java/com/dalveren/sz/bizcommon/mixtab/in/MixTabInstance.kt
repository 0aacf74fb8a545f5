package com.dalveren.sz.bizcommon.mixtab.`in`

/** The second mix tab's host, registered as a service by the tab that shows the live feed. */
interface MixTabInstance {
    fun canAnchorLiveStreaming(): Boolean

    fun updateLiveRequestParams(pageName: String, fromSource: String, isFirstRequest: Boolean)
}
