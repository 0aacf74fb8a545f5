package com.dalveren.sz.mediasdk.trim.listener

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/** An asset was deleted from the timeline, or its play button asked to play or pause. */
interface OnDeleteListener {
    fun onAssetDeleted(asset: SSZAsset)

    fun onVideoPlayStateChanged(play: Boolean)
}
