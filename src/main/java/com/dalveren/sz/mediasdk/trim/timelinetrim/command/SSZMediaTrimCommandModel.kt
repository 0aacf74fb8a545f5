package com.dalveren.sz.mediasdk.trim.timelinetrim.command

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/** A snapshot of the timeline for undo and redo: copies of the assets, the thumbnails' counts, the toast it shows. */
class SSZMediaTrimCommandModel {

    private val assetList = ArrayList<SSZAsset>()

    var bitmapCounts: Map<Long, Int> = emptyMap()

    var toastStr: String? = null

    fun getAssets(): MutableList<SSZAsset> = assetList
}
