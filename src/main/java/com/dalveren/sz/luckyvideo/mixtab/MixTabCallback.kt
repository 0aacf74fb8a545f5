package com.dalveren.sz.luckyvideo.mixtab

import android.view.View
import com.dalveren.sz.bizcommon.logger.Logger2
import com.facebook.react.bridge.Promise

/**
 * Answers the page's first-screen request with the data, or the default answer when there is none.
 * A view that opens a page over the mix tab holds one too, to hide the tab's list first.
 */
class MixTabCallback(private val promise: Promise?) {
    constructor(view: View) : this(null as Promise?)

    fun deliver(config: String?) {
        promise?.resolve(config ?: com.dalveren.sdk.util.JsonUtils.DEFAULT_RESULT)
    }

    companion object {
        /** The mix tab's list is hidden while a page is over it; the lists here are the React page's own. */
        @JvmStatic
        fun hideMixList() {
            Logger2.info("MixTabCallback", "hideMixList")
        }
    }
}
