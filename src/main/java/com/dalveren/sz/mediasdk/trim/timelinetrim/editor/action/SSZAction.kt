package com.dalveren.sz.mediasdk.trim.timelinetrim.editor.action

/** An edit of the project that the governor applies. */
sealed class SSZAction {
    class SSZDeleteAssetAction(val assetId: Long) : SSZAction()
}
