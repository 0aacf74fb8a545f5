package com.dalveren.sz.mediasdk.mediautils.loader

/** Told how an image fetched without a view loads: its start, its end and the picture's size. */
interface SSZMediaImageFetchListener {
    fun onFetchStart()

    fun onFetchEnd(isSuccess: Boolean, time: Long, errorCode: Int)

    fun onCacheHit(cacheType: Int, byteSize: Long)

    fun onCacheMiss(cacheResult: Int)

    fun onImageWidthHeight(width: Int, height: Int)

    fun onFetchImageUrl(url: String, isOrigin: Boolean)
}
