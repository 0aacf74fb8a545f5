package com.dalveren.sz.luckyvideo.liveservice

import com.google.gson.Gson
import com.google.gson.JsonObject

/** The rows each page's viewer interacted with, by the page context's hash, for the live feed request. */
class RnInteractPageInfo private constructor() {
    val pageInfoMap: MutableMap<Int, PageInfo> = java.util.concurrent.ConcurrentHashMap()

    class PageInfo {
        val interactInfos: MutableMap<String, String?> = LinkedHashMap()
        val usedRowIds: MutableSet<String> = HashSet()
        val gson = Gson()

        class VideoLiveRcmdInfo(val interactInfos: List<JsonObject>)
    }

    companion object {
        private val instance = RnInteractPageInfo()

        @JvmStatic
        fun getInstance(): RnInteractPageInfo = instance
    }
}
