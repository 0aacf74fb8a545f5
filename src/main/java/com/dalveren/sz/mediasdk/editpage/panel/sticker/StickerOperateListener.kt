/*
 * Carries the sticker layer's events out to the edit panel. StickerPanelHost calls it from its
 * overrides, after the base layer's own handling wherever it calls super.
 */
package com.dalveren.sz.mediasdk.editpage.panel.sticker

import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo

/**
 * What a [StickerPanelHost] tells the edit panel that holds it: stickers added, edited and touched,
 * and the menu and player state it asks for.
 */
interface StickerOperateListener {
    fun onShowTts(vm: StickerVm?, type: Int)
    fun onTextInfoListUpdate(textInfoList: java.util.ArrayList<TextEditInfo>)
    /**
     * From StickerPanelHost, isShowing is whether the tool bubble is active once the click has
     * placed it, and isLongPress is false.
     */
    fun onTextStickerClick(vm: StickerVm?, isShowing: Boolean, isLongPress: Boolean)
    fun onStickerAdded(vm: StickerVm)
    fun onShowMenu()
    fun onTransPlayerContainer(isLongPress: Boolean)
    fun onArtTextTransY(ssztObj: SSZArtTextTransYData)
    /**
     * StickerPanelHost always passes true here.
     */
    fun onTextEditEnd(isShowing: Boolean)
    /**
     * StickerPanelHost passes whether a sticker touch went down: true on press, false on release.
     */
    fun onStickerTouchChanged(isLongPress: Boolean)
    fun onScalePlayerContainer(isLongPress: Boolean)
    fun onHideMenu()
    fun onStickerEntityUpdate(entity: StickerCompressEntity?)
    fun onStickerRenderableUpdate(info: StickerInfo?)
    fun onStickerTrimUpdate(vm: StickerVm?, update: List<SSZMediaStickerTrimParam>)
    fun onTextFontChanged(vm: StickerVm?, fontId: Int)
    fun onEditText(vm: StickerVm?, actionType: String)
}
