/*
 * Maps OnDeleteListener's two callbacks onto the page's names: onAssetDeleted goes to
 * onDeleteAsset, and the play flag goes to onPlayPauseToggle as playOnEnd.
 */
package com.dalveren.sz.mediasdk.trim.listener

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/** The trim page's delete and play listener. */
interface TimelinePlayControlListener : AssetDeleteListener {
    fun onDeleteAsset(deleteAsset: SSZAsset)

    fun onPlayPauseToggle(playOnEnd: Boolean)

    override fun onAssetDeleted(asset: SSZAsset) = onDeleteAsset(asset)

    override fun onVideoPlayStateChanged(play: Boolean) = onPlayPauseToggle(play)
}
