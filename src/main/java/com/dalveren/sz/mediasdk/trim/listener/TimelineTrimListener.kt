/*
 * Forwards onTrim to onTrimAsset. The edge direction (0 or 1) arrives as trimAssetIndex, and isUp
 * arrives as isUserAction.
 */
package com.dalveren.sz.mediasdk.trim.listener

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/** The trim page's trim listener. */
interface TimelineTrimListener : OnTrimListener {
    fun onTrimAsset(trimAsset: SSZAsset, trimAssetIndex: Int, isUserAction: Boolean)

    override fun onTrim(asset: SSZAsset, direction: Int, isUp: Boolean) = onTrimAsset(asset, direction, isUp)
}
