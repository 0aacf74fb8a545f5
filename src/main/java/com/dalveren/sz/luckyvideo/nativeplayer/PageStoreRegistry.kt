package com.dalveren.sz.luckyvideo.nativeplayer

import com.dalveren.sz.luckyvideo.nativeplayer.store.PageStore
import java.util.concurrent.ConcurrentHashMap

/** The feed pages' lists, by native page id. */
object PageStoreRegistry {
    @JvmField
    val stores: MutableMap<String, PageStore> = ConcurrentHashMap()

    @JvmStatic
    fun getStore(pageId: String?): PageStore? = if (pageId == null) null else stores[pageId]
}
