package com.dalveren.sz.luckyvideo.mixtab2.impl.data

/** The store of the user's posts not yet sent: [PostDataProvider]. */
object PostStoreProvider {
    @JvmStatic
    fun get(): PostDataProvider? = PostDataProvider.getInstance()
}
