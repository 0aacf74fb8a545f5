package com.dalveren.sz.mediasdk.ui.view.bottombar

/** The take page album's bottom bar: a selected media tapped or removed, next, and the one-clip button. */
interface BottomBarCallback {
    fun onMediaItemClick(entity: MediaEditBottomBarEntity, index: Int)

    fun onNextClick()

    fun onOneClipClick()

    fun onOneClipButtonShow()

    fun onRemoveMediaItem(entity: MediaEditBottomBarEntity, index: Int)
}
