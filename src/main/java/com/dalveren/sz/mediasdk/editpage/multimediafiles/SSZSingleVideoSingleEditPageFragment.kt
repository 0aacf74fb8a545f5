/*
 * Shows one page of a multi-media edit screen that plays a single video. It creates a looping
 * SSZBusinessVideoPlayer inside video_container and applies stickers, filter, effects and track
 * volumes from the page arguments' data adapter. When the composition holds exactly one media, it
 * also adds a cover and a snapshot strip. Between onCreateView and onDestroyView it is registered
 * on the default EventBus, so a ResetSnapshotEvent resets that strip. Only the page at index 0
 * announces its player with PlayerCreatedEvent.
 */
package com.dalveren.sz.mediasdk.editpage.multimediafiles

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.google.android.play.core.assetpacks.c1
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.editpage.dataadapter.ComposeDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.enhance.EnhanceProcessorHolder
import com.dalveren.sz.mediasdk.event.PlayerCreatedEvent
import com.dalveren.sz.mediasdk.event.ResetSnapshotEvent
import com.dalveren.sz.mediasdk.media.SSZEnhanceInfo
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.player.component.PlayerComponent
import com.dalveren.sz.player.controller.ControllerView
import com.dalveren.sz.player.singlton.PlayerRegistry
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SSZSingleVideoSingleEditPageFragment : BaseMediaFilePageFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * This is set in onViewCreated. It stays null if the view or arguments are missing, and then
     * the calls on it elsewhere do nothing.
     */
    private var videoPlayer: SSZBusinessVideoPlayer? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This is set only when the composition has exactly one media.
     */
    private var trimView: SnapshotComponent? = null

    /**
     * Sets the volume for the media at this page's index. With defaultMute the given value is
     * used; otherwise the media's own volume is used. For example, with 3 medias and pageIndex 1,
     * medias[1] is used; with pageIndex 3, nothing happens.
     */
    fun applyAudioVolume(
        composeEntity: SSZEditPageComposeEntity,
        player: SSZBusinessVideoPlayer,
        defaultMute: Boolean,
        value: Float
    ) {
        val medias = composeEntity.medias
        if (medias.isEmpty()) {
            return
        }
        val pageIndex = pageArguments.pageIndex
        if (pageIndex < 0 || pageIndex >= medias.size) {
            return
        }
        val media = medias[pageIndex]
        // Elements of medias can be null. A null element is skipped.
        media?.let {
            player.setMediaVolume(
                it.path,
                if (defaultMute) {
                    value
                } else {
                    media.volume.toFloat()
                }
            )
        }
    }

    /**
     * When the entity's enhance flag is off, the player receives null. When it is on, existing
     * valid enhanceInfo is reused. Otherwise info is fetched by the job's business id and stored
     * back on the entity with setEnhance(true, ...).
     */
    override fun applyEnhanceInfo(pageEntity: SSZEditPageMediaEntity) {
        val jobId = pageArguments.jobId
        var info: SSZEnhanceInfo? = null
        pageEntity.takeIf { it.enhance }?.run {
            info = enhanceState?.enhanceInfo
            // Info that is missing, or whose isValid() is not true, is replaced.
            if (info == null || info?.isValid() != true) {
                info = (EnhanceProcessorHolder.getEnhanceInfo(
                    JobUtils.getBusinessId(jobId)
                )).apply {
                    pageEntity.setEnhance(true, this)
                }
            }
        }
        videoPlayer?.setEnhanceInfo(info)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val eventBus = EventBus.getDefault()
        // This pairs with unregister in onDestroyView. As a result, onResetSnapshot is only
        // delivered while the view exists.
        eventBus.register(this)
        return inflater.inflate(R.layout.media_sdk_fragment_edit_video_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val eventBus = EventBus.getDefault()
        eventBus.unregister(this)
    }
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetSnapshot(event: ResetSnapshotEvent?) {
        // A null event is ignored. If the composition has more than one media, trimView is null
        // and the reset does nothing.
        event?.let {
            Logger2.info("SSZVideoEditFragment", "onResetSnapshot")
            trimView?.resetSnapshot()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rootView = this.view
        val context = this.context
        val composeEntity = pageArguments.composeEntity
        val mediaEntity = pageArguments.mediaEntity
        // Returning early here leaves videoPlayer null and no player is created.
        if (rootView == null || context == null || composeEntity == null || mediaEntity == null) {
            return
        }
        val player = SSZBusinessVideoPlayer(this, "SSP_MULT/Player").apply {
            videoPlayer = this
            // The player observes the view's lifecycle, not the fragment's, so it follows the view
            // being created and destroyed.
            this@SSZSingleVideoSingleEditPageFragment.viewLifecycleOwner.lifecycle.addObserver(this)
            setContainer(rootView.findViewById<FrameLayout>(R.id.video_container))
            replaceMediaList(EditPageStickerUtils.getMediaList(mediaEntity))
            setLooping(true)
            setVideoSize(0, 0)
        }
        val controllerView = ControllerView(context).apply {
            // Only a composition with exactly one media gets the cover and snapshot components.
            // For anything else the controller has no components.
            if (composeEntity.medias.size == 1) {
                val finalComposeEntity = composeEntity
                val playerComponent = PlayerComponent(context).apply {
                    showCover = true
                    setCoverPath(mediaEntity.coverPath)
                }
                this.addComponent(playerComponent)
                val snapshotComponent = SnapshotComponent("SSZVideoEditFragment")
                trimView = snapshotComponent
                this.addComponent(snapshotComponent)
                trimView?.run {
                    // The snapshot data is built from the whole composition plus this page's
                    // index.
                    setSnapshotData(
                        EditPageStickerUtils.getSnapshotData(
                            ComposeDataAdapter(
                                finalComposeEntity,
                                pageArguments.pageIndex
                            )
                        )
                    )
                    setSnapshotListener(
                        SnapshotListener(
                            this@SSZSingleVideoSingleEditPageFragment,
                            composeEntity,
                            playerComponent
                        )
                    )
                }
            }
        }
        player.setController(controllerView)
        player.eventListener = c1()
        player.businessListener = PlayerBusinessListener(player)

        val dataAdapter = pageArguments.dataAdapter
        // videoPlayer was set inside the apply block above, so the registration check runs on this
        // same player's id.
        player.setStickerConfig(
            EditPageStickerUtils.getStickerConfig(
                dataAdapter,
                videoPlayer?.let { player ->
                    PlayerRegistry.isRegistered(player.playerWrapper.playerId)
                } ?: false,
                false,
                true
            )
        )

        // Without a data adapter, the filter, effects, volumes and play config are all skipped,
        // but the sticker config above is still applied.
        dataAdapter?.run {
            player.setFilter(EditPageStickerUtils.toFilterData(this.getFilter()))
            player.setEffects(EditPageStickerUtils.getEffects(this))
            player.setVolume("TRACK_BGM", EditPageStickerUtils.getBgmVolume(this))
            // The video track volume is 0 if the adapter is muted or the video has no sound. For
            // example, when isMuted() is true the result is 0f whatever getVideoVolume() returns.
            player.setVolume(
                "TRACK_VIDEO",
                if (!isMuted() && hasVideoSound()) getVideoVolume() else 0f
            )
            player.setVolume("TRACK_OVER_LAY", getOverlayVolume())
            player.setPlayConfig(getPlayConfig())
            // When muted, the original volume is zeroed. When not muted, keeping the video sound
            // without the template-music override uses the media's own volume; every other case
            // sets this page's media volume to 0.
            if (isMuted()) {
                player.setOriginalVolume(0f)
            } else {
                if (composeEntity.audioAttribute.isKeepVideoSound && !composeEntity.audioAttribute.isTemplateUseMusicAndNoChangeOriginalVolume) {
                    applyAudioVolume(composeEntity, player, false, 1f)
                } else {
                    applyAudioVolume(composeEntity, player, true, 0f)
                }
            }
        }
        // Only the first page posts the created player, so listeners get one event for index 0
        // rather than one per page.
        if (pageArguments.pageIndex == DEFAULT_INDEX) {
            val eventBus = EventBus.getDefault()
            eventBus.post(PlayerCreatedEvent(0, false, true, player, pageArguments.dataAdapter))
        }
    }

    override fun setPlayerMuted(mute: Boolean) {
        videoPlayer?.setVisibleToUser(mute)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
