package com.dalveren.sz.mediasdk.trim.listener

/** The project's clips changed by an undo or redo, or the user asks to add clips. */
interface AssetChangeListener {
    fun onAssetChanged()

    fun onAddClipClick()
}
