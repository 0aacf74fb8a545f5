package com.dalveren.sz.bizcommon.mixtab.`in`

/** The live side of the mix tab: whether the user may stream, and the live feed's request. */
interface MixTabLiveService {
    fun canAnchorLiveStreaming(): Boolean
    fun setLiveRequestParams(pageName: String, fromSource: String, isFirstRequest: Boolean)
}
