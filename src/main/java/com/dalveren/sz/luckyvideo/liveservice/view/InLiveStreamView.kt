package com.dalveren.sz.luckyvideo.liveservice.view

import android.content.Context
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactContext
import com.dalveren.sz.luckyvideo.liveservice.RnInteractPageInfo

/**
 * The short-video list shown in a live page: keeps the rows its viewer interacted with under the
 * page's key (the live page's context hash, as [com.dalveren.sz.luckyvideo.liveservice.LiveVideoProvider]
 * reads them for the live feed request).
 */
class InLiveStreamView(context: Context) : FrameLayout(context) {
    var rootTag = 0

    private val pageKey: Int
        get() = ((context as? ReactContext)?.currentActivity ?: context).hashCode()

    fun pageInit() {
        RnInteractPageInfo.getInstance().pageInfoMap[pageKey] = RnInteractPageInfo.PageInfo()
    }

    fun setInteractInfo(rowId: String, data: String?) {
        RnInteractPageInfo.getInstance().pageInfoMap.getOrPut(pageKey) { RnInteractPageInfo.PageInfo() }
            .interactInfos[rowId] = data
    }

    fun delete() {
        RnInteractPageInfo.getInstance().pageInfoMap.remove(pageKey)
    }
}
