package com.dalveren.sz.mediasdk.editpage.panel

import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.videorecorder.videoengine.renderable.CrossPlatformRenderableCallback
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformRenderable

/**
 * What a base panel container ([SSZBasePanelContainerView]) tells its page: the sticker panel
 * showing or not, text stickers and sticker entities changed, and the renderables for the player.
 */
interface PanelCallback {
    fun onPanelVisibilityChanged(isShow: Boolean)

    fun onRenderableChanged(renderable: SSZCrossPlatformRenderable?)

    fun onTextStickerUpdated(entity: StickerCompressEntity?, enabled: Boolean, fromUser: Boolean, index: Int)

    fun bindRenderable(renderable: SSZCrossPlatformRenderable?, callback: CrossPlatformRenderableCallback)

    fun onStickerEntityChanged(entity: StickerCompressEntity?)
}
