package com.dalveren.sz.luckyvideo.nativeplayer.store

import com.dalveren.sz.luckyvideo.nativeplayer.data.VideoItem
import java.util.Collections

/** The list of one feed page, as its React page last set it. */
class PageStore {
    @JvmField
    var items: MutableList<VideoItem> = Collections.synchronizedList(ArrayList())

    fun setItems(list: List<VideoItem>) {
        items = Collections.synchronizedList(ArrayList(list))
    }
}
