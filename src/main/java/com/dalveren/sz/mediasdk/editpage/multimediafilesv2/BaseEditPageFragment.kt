package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

import androidx.fragment.app.Fragment
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.editpage.panel.EditPanelCallback
import com.dalveren.sz.mediasdk.event.MediaArtTextKeyboardTransYEvent
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo

/**
 * One photo page of the multi-photo pager: it edits the sub entity at pageInfo.position. The pager adapter fills
 * pageInfo and pageListener when it makes the page; the container hands it the filter and the edit panel's state.
 * The page's own edit panel tells it what happens through [EditPanelCallback]; each call is handed to the page's
 * member of the same meaning.
 */
abstract class BaseEditPageFragment : Fragment(), EditPanelCallback {

    /** The page's job, position and sub entity (its media is the sub entity's first one). */
    class PageInfo(
        @JvmField val jobId: String = "",
        @JvmField val position: Int = 0,
        @JvmField val composeEntity: SSZEditPageComposeEntity? = null
    ) {
        val mediaEntity: SSZEditPageMediaEntity?
            get() = composeEntity?.medias?.firstOrNull()
    }

    /** What a page tells the adapter. */
    interface PageListener {
        fun onRenderableLoaded()
    }

    var pageInfo: PageInfo = PageInfo()

    var pageListener: PageListener? = null

    abstract fun clearPageStates()

    abstract fun applyFilter(filterInfo: SSZFilterInfo?)

    abstract fun onEditPanelShow()

    abstract fun onEditPanelHide()

    abstract fun handleBack()
    abstract fun onPanelDismiss()
    abstract fun onEditStart()
    abstract fun onEditEnd()
    abstract fun canHandleBack(): Boolean
    abstract fun isEditPanelShowing(): Boolean
    abstract fun onRenderable(stickerInfo: StickerInfo?)
    abstract fun onPageEntityChanged(mediaEntity: SSZEditPageMediaEntity)
    abstract fun onPlayerDetached(detach: Boolean)
    abstract fun onPlaybackState(playWhenReady: Boolean, isBuffering: Boolean, totalCacheDuration: Long, loading: Boolean)
    abstract fun onStickerCompress(compressData: StickerCompressEntity?)
    abstract fun onStickerUpdate(type: Int, compressData: StickerCompressEntity, op: Int, index: Int)
    abstract fun onStickerTrimParams(vm: StickerVm, stickerTrimParams: List<SSZMediaStickerTrimParam>)
    abstract fun onStickerAudioChanged(compressData: StickerCompressEntity?, audioState: Boolean, hasRequestAudio: Boolean)
    abstract fun onMusicChanged(musicState: Boolean, musicInfo: MusicInfo?)
    abstract fun onVolumeChanged(volumeState: Boolean, volume: Float, musicMute: Boolean)
    abstract fun onSpeedChanged(op: Int, speedState: Boolean, speed: Float, isMute: Boolean)
    abstract fun onTextEditInfoUpdate(textEditList: ArrayList<TextEditInfo>)
    abstract fun updateArtTextTransY(artTextTransYData: SSZArtTextTransYData)
    abstract fun onVideoReset()
    abstract fun onPageSelected(position: Int)
    abstract fun animateTranslation(keyboard: Boolean)
    abstract fun onKeyboardTransY(data: MediaArtTextKeyboardTransYEvent)

    override fun isPanelShowing(): Boolean = isEditPanelShowing()

    override fun hidePanel() = onPanelDismiss()

    /** A tts pick updates the text sticker it was made for. */
    override fun onTtsChanged(tts: Int, entity: StickerCompressEntity, type: Int, selectedIndex: Int) =
        onStickerUpdate(type, entity, tts, selectedIndex)

    override fun onTextInfoListChanged(textInfoList: ArrayList<TextEditInfo>) = onTextEditInfoUpdate(textInfoList)

    /** A text sticker shown for editing starts an edit; hidden again, the edit ends. */
    override fun onTextStickerSelected(entity: StickerCompressEntity?, isShowing: Boolean, isLongPress: Boolean) =
        if (isShowing) onEditStart() else onEditEnd()

    override fun onStickerEntityChanged(entity: StickerCompressEntity?) = onStickerCompress(entity)

    override fun onStickerRenderableChanged(info: StickerInfo?) = onRenderable(info)

    override fun onStickerTrimChanged(vm: StickerVm, trimParams: List<SSZMediaStickerTrimParam>) =
        onStickerTrimParams(vm, trimParams)

    override fun onMusicSelectChanged(isSelect: Boolean, musicInfo: MusicInfo?) = onMusicChanged(isSelect, musicInfo)

    /** The music's bar at nothing mutes the music. */
    override fun onVolumeChanged(businessType: Int, isTop: Boolean, rate: Float, fromUser: Boolean) =
        onVolumeChanged(true, rate, isTop && rate == 0f)

    override fun onMusicVolumeChanged(isKeepOriginal: Boolean, rate: Float, fromUser: Boolean) =
        onVolumeChanged(true, rate, rate == 0f)

    override fun onPlayStart() = onPlaybackState(true, false, 0L, false)

    override fun onPlayPause() = onPlaybackState(false, false, 0L, false)
}
