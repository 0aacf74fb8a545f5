package com.dalveren.sz.mediasdk.editpage.panel

import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo

/**
 * What the edit panel tells the page: panel state, sticker and text changes, music, volume and
 * playback asked for in the panels.
 */
interface EditPanelCallback {
    fun isPanelShowing(): Boolean

    fun hidePanel()

    fun onTtsChanged(tts: Int, entity: StickerCompressEntity, type: Int, selectedIndex: Int)

    fun onTextInfoListChanged(textInfoList: ArrayList<TextEditInfo>)

    fun onTextStickerSelected(entity: StickerCompressEntity?, isShowing: Boolean, isLongPress: Boolean)

    fun onStickerEntityChanged(entity: StickerCompressEntity?)

    fun onStickerRenderableChanged(info: StickerInfo?)

    fun onStickerTrimChanged(vm: StickerVm, trimParams: List<SSZMediaStickerTrimParam>)

    fun onMusicSelectChanged(isSelect: Boolean, musicInfo: MusicInfo?)

    /** [isTop]: the upper bar (music) moved, else the lower (the video's own sound). */
    fun onVolumeChanged(businessType: Int, isTop: Boolean, rate: Float, fromUser: Boolean)

    fun onMusicVolumeChanged(isKeepOriginal: Boolean, rate: Float, fromUser: Boolean)

    fun onPlayStart()

    fun onPlayPause()
}
