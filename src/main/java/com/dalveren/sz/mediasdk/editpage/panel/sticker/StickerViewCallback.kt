package com.dalveren.sz.mediasdk.editpage.panel.sticker

import android.graphics.Bitmap
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.videorecorder.videoengine.renderable.CrossPlatformRenderableCallback
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformExtraInfo
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformRenderable

/**
 * What a [StickerEditView] tells the panel container that holds it: sticker changes, the menu and
 * player state it asks for, and the player data (renderables, preview images) it needs.
 */
interface StickerViewCallback {
    fun onStickerStateChanged(vm: StickerVm?, event: Int)
    fun onStickerTouch(isTouchInSticker: Boolean, touchedSticker: StickerVm)
    fun onPanelVisibilityChanged(isShow: Boolean)
    fun onMenuShowRequested(isBackClick: Boolean)
    fun onMenuContainerHide()
    fun onMenuContainerShow()
    fun setPlayerTranslation(isMenu: Boolean)
    fun onPanelDismiss()
    fun onArtTextTransY(viewData: SSZArtTextTransYData)
    fun onRenderableChanged(renderable: SSZCrossPlatformRenderable?)
    fun addSticker(vm: StickerVm?)
    fun onStickerFontChanged(vm: StickerVm?, fontId: Int)
    fun onStickerUpdated(vm: StickerVm?, enabled: Boolean, fromUser: Boolean, index: Int)
    fun onTextStickersChanged(textStickers: ArrayList<TextEditInfo>)
    fun bindRenderable(renderable: SSZCrossPlatformRenderable?, callback: CrossPlatformRenderableCallback)

    /** True when no more text may be added (the container has told the user so). */
    fun checkStickerLimit(): Boolean
    fun getPreviewBitmap(clickInfo: SSZCrossPlatformExtraInfo?): Bitmap?
    fun onShowEditText(vm: StickerVm?, actionType: String)
    fun onStickerEditShow()
    fun onStickerReady()
    fun onStickerTrimParamsChanged(vm: StickerVm?, stickerTrimParams: List<SSZMediaStickerTrimParam>)
    fun onStickerEntityChanged(entity: StickerCompressEntity?)
    fun onScalePlayer(isScale: Boolean)
}
