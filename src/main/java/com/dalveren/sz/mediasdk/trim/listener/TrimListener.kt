package com.dalveren.sz.mediasdk.trim.listener

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/**
 * The later timeline's trim listener: the project's assets after a split, adjust, undo or redo (all of
 * them, or for a refresh by clip), and a clip's edge dragged, as [OnTrimListener.onTrim] takes it.
 */
interface TrimListener : OnTrimListener {
    fun onTrim(assets: List<SSZAsset>)

    fun onPartialTrim(assets: List<SSZAsset>)

    fun onClipTrim(asset: SSZAsset, direction: Int, isUp: Boolean, isToEnd: Boolean, isToStart: Boolean) =
        onTrim(asset, direction, isUp)
}
