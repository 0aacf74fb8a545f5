package com.dalveren.sz.luckyvideo.nativeplayer

import com.dalveren.sz.luckyvideo.nativeplayer.data.PlayerData

/** A page that shows the feed's first item on a native player before its React list takes over. */
interface NativePlayerHost {
    fun getNativePlayerData(): PlayerData?

    /** Keeps a data-manager page id, whose list the page clears when it closes. */
    fun addDataManagerPageId(pageId: String?)

    fun getPageType(): String?

    fun isMixPage(): Boolean
}
