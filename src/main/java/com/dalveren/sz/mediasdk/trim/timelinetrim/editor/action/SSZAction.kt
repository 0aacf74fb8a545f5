package com.dalveren.sz.mediasdk.trim.timelinetrim.editor.action

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAddClipInfo

/** An edit of the project that the governor applies. */
sealed class SSZAction {
    class SSZDeleteAssetAction(val assetId: Long) : SSZAction()

    /** New clips put in after the clip at [startTime] (seconds of the project). */
    class SSZAddAssetAction(val startTime: Double, val clipInfos: List<SSZAddClipInfo>) : SSZAction()
}
