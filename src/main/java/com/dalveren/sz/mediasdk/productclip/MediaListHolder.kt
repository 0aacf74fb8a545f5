package com.dalveren.sz.mediasdk.productclip

/** The product clip album's selection, shared by the album and its preview, in the order picked. */
object MediaListHolder {
    val selectedMediaList = ArrayList<SSZMediaRemoteMedia>()

    val list: ArrayList<SSZMediaRemoteMedia> get() = selectedMediaList
}
