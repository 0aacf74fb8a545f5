package com.dalveren.sz.mediasdk.editpage

import android.app.Activity
import android.content.Intent
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.editpage.menu.MenuItemListener
import com.dalveren.sz.mediasdk.editpage.panel.EditPanelCallback
import com.dalveren.sz.mediasdk.editpage.stickerduration.SSZMultipleStickerDurationActivity
import com.dalveren.sz.mediasdk.editpage.trim.SSZMultipleTrimmerActivity
import com.dalveren.sz.mediasdk.effects.multiple.SSZMultipleEffectActivity
import com.dalveren.sz.mediasdk.magicedit.activity.SSZMagicEffectEditNewActivity
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.mediasdk.voiceover.SSZMediaVoiceOverActivity
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo

/**
 * Joins an edit page's compose view to its player and view model: what the edit panel asks for
 * (panels, music, volume, playback) reaches the [player] the page now shows, which the page swaps
 * when another media page is selected. The menu's entries that open a panel of the edit panel
 * container (the sticker entry, position 4) come here too.
 */
class PlayerBinding(
    private val activity: Activity,
    private val composeView: SSZEditPageComposeView,
    private val viewModel: SSZEditPageViewModel,
    var player: SSZBusinessVideoPlayer?,
    private val globalConfig: SSZMediaGlobalConfig?,
    private val listener: EditPageListener
) : EditPanelCallback, MenuItemListener {

    init {
        composeView.panelCallback = this
        composeView.menuCallback = this
    }

    /**
     * Position 2 is the trim entry (menu id 2): the trim page opens on the job, and its result
     * (request 102) comes back to the compose view. Position 4 is the sticker entry (menu id 5): its
     * panel is state 5 of the page. Position 5 is the magic entry (menu id 6): the magic page opens on
     * the job's clips, and its result (request 106) comes back to the compose view. Position 7 is the voice-over entry (menu id 8): the voice-over
     * page opens on the job's clips, and its result (request 108) comes back to the compose view. Position 8
     * is the effects entry (menu id 9): the effect page opens on the job's composition, and its result
     * (request 109) comes back to the compose view.
     */
    override fun onMenuItemSelected(position: Int) {
        Logger2.i("PlayerBinding", "menu position $position")
        if (position == 2) {
            player?.pausePlayer()
            activity.startActivityForResult(
                Intent(activity, SSZMultipleTrimmerActivity::class.java)
                    .putExtra("jobId", viewModel.jobId)
                    .putExtra("global_config", globalConfig),
                102
            )
        }
        if (position == 4) {
            viewModel.visibleState.value = 5
        }
        if (position == 5) {
            player?.pausePlayer()
            activity.startActivityForResult(
                Intent(activity, SSZMagicEffectEditNewActivity::class.java)
                    .putExtra("is_multi_video", true)
                    .putExtra("jobId", viewModel.jobId)
                    .putExtra("global_config", globalConfig),
                106
            )
        }
        if (position == 7) {
            player?.pausePlayer()
            activity.startActivityForResult(
                Intent(activity, SSZMediaVoiceOverActivity::class.java)
                    .putExtra("is_multi_video", true)
                    .putExtra("jobId", viewModel.jobId)
                    .putExtra("global_config", globalConfig),
                108
            )
        }
        if (position == 8) {
            player?.pausePlayer()
            activity.startActivityForResult(
                Intent(activity, SSZMultipleEffectActivity::class.java)
                    .putExtra("jobId", viewModel.jobId)
                    .putExtra("global_config", globalConfig),
                109
            )
        }
    }

    override fun isPanelShowing(): Boolean = viewModel.visibleState.value == 1

    override fun hidePanel() = viewModel.hideShowingPanel()

    override fun onTtsChanged(tts: Int, entity: StickerCompressEntity, type: Int, selectedIndex: Int) {
        Logger2.i("PlayerBinding", "tts $tts of ${entity.stickerVm?.objectId}, type $type, index $selectedIndex")
    }

    override fun onTextInfoListChanged(textInfoList: ArrayList<TextEditInfo>) {}

    override fun onTextStickerSelected(entity: StickerCompressEntity?, isShowing: Boolean, isLongPress: Boolean) {
        // A long press on a text sticker stops the video so the text can be placed on a still frame.
        if (isLongPress) player?.pausePlayer()
    }

    override fun onStickerEntityChanged(entity: StickerCompressEntity?) {}

    /** A sticker's renderable (its range, place, visibility) changed: the player draws it so. */
    override fun onStickerRenderableChanged(info: StickerInfo?) {
        info?.let { player?.updateRenderable(it) }
    }

    /**
     * A sticker's duration entry in the edit panel: the sticker-duration page opens on the job with that
     * sticker and all the job's stickers with their times; its result (request 107) comes back to the
     * compose view.
     */
    override fun onStickerTrimChanged(vm: StickerVm, trimParams: List<SSZMediaStickerTrimParam>) {
        player?.pausePlayer()
        activity.startActivityForResult(
            Intent(activity, SSZMultipleStickerDurationActivity::class.java)
                .putExtra("jobId", viewModel.jobId)
                .putExtra("global_config", globalConfig)
                .putExtra("selecet_sticker_vm", vm as java.io.Serializable)
                .putExtra("all_sticker_list", ArrayList(trimParams)),
            107
        )
    }

    override fun onMusicSelectChanged(isSelect: Boolean, musicInfo: MusicInfo?) =
        viewModel.musicSelected(isSelect, musicInfo, false)

    override fun onVolumeChanged(businessType: Int, isTop: Boolean, rate: Float, fromUser: Boolean) {
        val audio = EditPageManager.getInstance().getComposeEntity(viewModel.jobId)?.audioAttribute
        if (isTop) {
            audio?.setBgmVolume(rate)
            player?.setVolume("TRACK_BGM", rate)
        } else {
            audio?.setOriginalVolume(rate)
            player?.setVolume("TRACK_VIDEO", rate)
        }
    }

    override fun onMusicVolumeChanged(isKeepOriginal: Boolean, rate: Float, fromUser: Boolean) =
        onVolumeChanged(0, !isKeepOriginal, rate, fromUser)

    override fun onPlayStart() {
        player?.resumePlayer()
    }

    override fun onPlayPause() {
        player?.pausePlayer()
    }
}
