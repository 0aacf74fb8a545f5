package com.dalveren.sz.mediasdk.trim.listener

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/** An asset's range was trimmed from its left (0) or right (1) edge; [isUp] once the finger is lifted. */
interface OnTrimListener {
    fun onTrim(asset: SSZAsset, direction: Int, isUp: Boolean)
}
