/*
 * Hosts the edit page's bottom panels (voice effect, music, music trim, volume, filter and tts)
 * above a sticker host, and connects them to the page's SSZEditPageViewModel. setViewModel has to
 * run first: it copies the job data into the sticker view model and observes the view model's
 * LiveData. Each visibleState value then goes through handleVisibleState, which builds a panel on
 * first use, adds it at the bottom with addPanel and slides it in with a 300 ms translationY
 * animation. handleBackAction closes whichever surface is visible, checking them in a fixed order.
 * Panel and sticker listener calls, plus main-thread EventBus events, are passed on to the
 * EditPanelCallback or the view model, and release unregisters from EventBus.
 */
package com.dalveren.sz.mediasdk.editpage.panel

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.dalveren.addon.rnfloatingbubble.view.nativebubble.BubbleClickListener
import com.dalveren.app.ui.home.native_home.preview_tools.utils.PreviewToolsObserver
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.album.preview.chat.PreviewChatObserver
import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.EditPageViewModelFactory
import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.editpage.panel.filter.FilterPanel
import com.dalveren.sz.mediasdk.editpage.panel.music.MusicPanelListener
import com.dalveren.sz.mediasdk.editpage.panel.music.MusicPanelView
import com.dalveren.sz.mediasdk.editpage.panel.music.SSZMusicPanelViewModel
import com.dalveren.sz.mediasdk.editpage.panel.music.VolumePanelListener
import com.dalveren.sz.mediasdk.editpage.panel.music.VolumePanelView
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerOperateListener
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerPanelHost
import com.dalveren.sz.mediasdk.effecttext.data.TextEditConfigManager
import com.dalveren.sz.mediasdk.event.MediaArtTextKeyboardEvent
import com.dalveren.sz.mediasdk.event.MediaArtTextKeyboardTransYEvent
import com.dalveren.sz.mediasdk.event.MediaEvent
import com.dalveren.sz.mediasdk.event.ThumbLoadEvent
import com.dalveren.sz.mediasdk.filter.entity.FilterItem
import com.dalveren.sz.mediasdk.filter.entity.SSZFilterModel
import com.dalveren.sz.mediasdk.mediautils.utils.TtsUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewUtils
import com.dalveren.sz.mediasdk.sticker.StickerPickerController
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.text.ArtTextFragment
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity
import com.dalveren.sz.mediasdk.ui.view.edit.MediaPickLayerMsg
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.mediasdk.ui.view.edit.tts.TtsSelectView
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.vioceeffect.VoiceEffectPanel
import com.dalveren.sz.mediasdk.widget.SSZDisableMultiFingerView
import com.dalveren.sz.player.bean.TtsTextInfo
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Several methods cast context to FragmentActivity or LifecycleOwner, so the view must be created
 * with an activity that is both. Because init registers the view with EventBus, release has to be
 * called to end event delivery.
 */
class SSZEditPanelContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs),
    MusicPanelListener, StickerOperateListener, VolumePanelListener {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    /**
     * Stays null until setViewModel runs. Most methods use it with ?. and do nothing while it is
     * null. The music, voice effect and music trim paths use !!, so they throw in that case.
     */
    private var viewModel: SSZEditPageViewModel? = null

    /**
     * The overlay starts GONE. It is shown while the voice effect, music, volume and tts panels
     * are open, and setBottomMargin moves its lower edge.
     */
    val disableMultiFingerView: SSZDisableMultiFingerView = SSZDisableMultiFingerView(context)

    /**
     * setViewModel registers its LiveData observers only while this flag is true.
     */
    private var initialized = true
        get() = field
        set(value) {
            field = value
        }

    /**
     * Created in init with this view as its listener. It owns the sticker panel, text and art text
     * editing, the duration setting view and the sticker view models.
     */
    val stickerContainer: StickerPanelHost
    /**
     * The panel fields below stay null until first use. Each panel is then built once, added
     * through addPanel and reused on later opens.
     */
    private var musicPanel: MusicPanelView? = null
    private var voiceEffectView: VoiceEffectPanel? = null
    var filterPanel: FilterPanel? = null
    var bgmVoiceCutView: BGMVoiceCutView? = null
    var ttsPanel: TtsSelectView? = null
    private var volumePanel: VolumePanelView? = null
    private var panelCallback: EditPanelCallback? = null
    /**
     * Set by onMusicCutClick. While it is true, back on a visible music panel does nothing.
     */
    var bgmPanelShown = false
    /**
     * Makes ViewUtils.adjustLayout run only after the first slide-in of the voice effect panel.
     */
    private var voiceEffectLaidOut = false
    /**
     * Written through albumChanged. State 9 reads it once, releases the old filter panel and
     * clears the flag.
     */
    private var needReleaseFilterPanel = false
    /**
     * Last index given to setFilterExportIndex. A newly built filter panel receives it, and filter
     * sync applies to it.
     */
    private var filterExportIndex = 0
    /**
     * Read from ConfigCenter in setViewModel. It chooses between the art text and plain text flows
     * in showTextPanel, and styles the tts panel.
     */
    private var enableArtText = false

    init {
        // Registering during construction lets the @Subscribe methods receive events from the
        // moment the view exists.
        EventBus.getDefault().register(this)
        disableMultiFingerView.visibility = View.GONE
        // In a FrameLayout, child order is drawing order. The sticker host is added before the
        // overlay, so the overlay draws above the stickers, and panels added later draw above
        // both.
        stickerContainer = StickerPanelHost(context, this)
        // INVISIBLE, unlike GONE, still measures and lays out the host. The sticker and text flows
        // later set it to VISIBLE.
        stickerContainer.visibility = View.INVISIBLE
        addView(stickerContainer)
        addView(disableMultiFingerView)
        // A click listener makes the overlay clickable, so while it is visible it takes the
        // touches in its area.
        disableMultiFingerView.setOnClickListener(BubbleClickListener(this, 9))
        stickerContainer.opListener = StickerPanelOpListener(this)
    }

    /**
     * Slides the panel out of the screen. [nextPanel], [showMenuAfter] and [endAction]
     * are handed to the animation end listener.
     */
    fun slideOutPanel(
        panel: View?,
        nextPanel: View? = null,
        showMenuAfter: Boolean = true,
        endAction: Runnable? = null
    ) {
        // A null panel, or one that is already INVISIBLE, is skipped. Then no animation runs, and
        // nextPanel and endAction are never passed to a listener.
        if (panel != null && panel.visibility != View.INVISIBLE) {
            // The panel has bottom gravity, so moving from 0 to its own height pushes it just
            // below the container. For example, a 600 px panel moves from 0 to 600.
            val translation =
                ObjectAnimator.ofFloat(panel, "translationY", 0f, panel.height.toFloat())
            // PanelHideAnimatorListener receives nextPanel, showMenuAfter and endAction, so
            // whatever follows the hide happens when the animation ends.
            translation.addListener(
                PanelHideAnimatorListener(this, panel, nextPanel, showMenuAfter, endAction)
            )
            // Matches the 300 ms of slideInPanel, so opening and closing take the same time.
            translation.duration = 300L
            translation.start()
        }
    }

    /**
     * Fills the volume panel for business type 1. volumePanel must already exist; state 6 creates
     * it before calling here. The top bar follows the original sound: it is enabled with
     * originalVolume / 100, so 80 becomes 0.8, or disabled when the original sound is not kept.
     */
    private fun setStitchModeVolumeState(viewModel: SSZEditPageViewModel) {
        volumePanel!!.setBottomSeekBarTitle(ConfigCenter.string(R.string.media_sdk_stitch_sound))
        val isOriginalEnable = viewModel.isKeepOriginalVideoSound
        if (isOriginalEnable) {
            volumePanel!!.setTopSeekBarState(true)
            volumePanel!!.setTopSeekBarProgress(viewModel.originalVolume / 100f)
        } else {
            volumePanel!!.setTopSeekBarState(false)
        }
        // Picks one of two rule sets for the bottom bar. The multiple-delete rules apply only when
        // the job supports multiple videos, the feature toggle is on and the view model has
        // multiple media files.
        val isSupportMultipleVideo = JobUtils.getMultipleVideoConfig(viewModel.jobId).isSupportMultipleVideo
        androidx.appcompat.d.f(" isSupportMultipleVideo : ", isSupportMultipleVideo, "SSZBusinessFeaturesUtils")
        // The == true check treats a missing app component or toggle manager as off, so the normal
        // rules apply.
        if (isSupportMultipleVideo
            && ShopeeApplication.get().appComponent?.featureToggleManager()
                ?.isEnabled("4fd6d8a98115e8a315e4ac41615de1007b4e71198549efd52d87efd8e5457abd") == true
            && viewModel.isMultipleMediaFile
        ) {
            setStitchVolumeSeekBarStateByMultipleDelete(viewModel)
        } else {
            setStitchVolumeSeekBarStateByNormal(viewModel)
        }
    }

    /**
     * The stitch volume bar is only enabled when the stitch media file contains an audio stream
     * and the original sound is not banned.
     */
    private fun setStitchVolumeSeekBarStateByMultipleDelete(viewModel: SSZEditPageViewModel) {
        // A missing stitchConfig counts as not banned.
        val isBanOriginal = viewModel.globalConfig.stitchConfig?.needToBanOriginalSound ?: false
        // Requires kept original sound and a stitch media file. The stitch file's path is then
        // checked for an audio stream; in every other case control reaches the disable call at the
        // end.
        if (viewModel.isKeepOriginalVideoSound && viewModel.hasStitchModeMediaFile()) {
            val mediaFile: SSZEditPageMediaEntity? = viewModel.stitchMediaFile
            val isMediaContainAudioStream: Boolean = viewModel.checkFileContainsAudioStream(mediaFile?.path)
            if (isMediaContainAudioStream && !isBanOriginal) {
                volumePanel!!.setBottomSeekBarState(true)
                volumePanel!!.setBottomSeekBarProgress(viewModel.stitchVolume / 100f)
                // Returning here skips the disable call below, which is the fallback for every
                // other case.
                return
            }
        }
        volumePanel!!.setBottomSeekBarState(false)
    }

    private fun setStitchVolumeSeekBarStateByNormal(viewModel: SSZEditPageViewModel) {
        val isBanOriginal = viewModel.globalConfig.stitchConfig?.needToBanOriginalSound ?: false
        // Here the bar depends on hasStitchVolume instead of an audio stream check. It is enabled
        // with stitchVolume / 100, for example 50 becomes 0.5.
        if (viewModel.isKeepOriginalVideoSound && viewModel.hasStitchVolume() && !isBanOriginal) {
            volumePanel!!.setBottomSeekBarState(true)
            volumePanel!!.setBottomSeekBarProgress(viewModel.stitchVolume / 100f)
        } else {
            volumePanel!!.setBottomSeekBarState(false)
        }
    }

    /**
     * Shows the bottom panel that belongs to the visible state of the edit page.
     */
    private fun handleVisibleState(state: Int?) {
        // The state comes from the visibleState observer set up in setViewModel. A null state or a
        // value not listed here does nothing.
        when (state) {
            2 -> {
                disableMultiFingerView.visibility = View.VISIBLE
                // Creating the panel first gives showPanel a content view. A new view has height 0
                // until laid out, so showPanel keeps reposting until it can slide the view in.
                ensureVoiceEffectPanel()
                showPanel(voiceEffectView?.contentView)
            }

            3 -> {
                disableMultiFingerView.visibility = View.VISIBLE
                // ViewModelProvider returns the same SSZMusicPanelViewModel for the same activity
                // ViewModelStore, so the music panel shares that model with other users of the
                // store.
                if (musicPanel == null) {
                    val activity = context as FragmentActivity
                    val factory = EditPageViewModelFactory(
                        viewModel!!.pageName,
                        viewModel!!.subPageName,
                        viewModel!!.globalConfig
                    )
                    val musicViewModel = ViewModelProvider(activity.viewModelStore, factory)
                        .get(SSZMusicPanelViewModel::class.java)
                    val panel = MusicPanelView(context, musicViewModel, this)
                    musicPanel = panel
                    addPanel(panel)
                }
                viewModel?.let {
                    // Runs on every open, before the panel receives the current music, the
                    // original-sound flag and volumes scaled from 0–100 to 0–1 (for example 30
                    // becomes 0.3).
                    it.recordMusicPanelValue()
                    musicPanel!!.setData(
                        it.selectedMusic,
                        it.isKeepOriginalVideoSound,
                        it.originalVolume / 100f,
                        it.musicVolume / 100f,
                        false,
                        viewModel?.shouldExportMultipleMediaFilesV2 == true
                    )
                    showPanel(musicPanel)
                    // handleMusicPanelShow runs right after showPanel starts, even when the
                    // slide-in itself is postponed until the panel has a height.
                    musicPanel!!.viewModel.handleMusicPanelShow()
                }
            }

            4 -> showTextPanel()

            5 -> showStickerPanel()

            6, 7 -> {
                // State 7 maps to business type 2 and state 6 to type 1. The panel is built only
                // once, with the type from whichever state came first; later opens reuse it and
                // only refill its seek bars.
                val businessType = if (state == 7) 2 else 1
                disableMultiFingerView.visibility = View.VISIBLE
                if (volumePanel == null) {
                    val panel = VolumePanelView(context, businessType, this)
                    volumePanel = panel
                    // The background is set once, when the panel is created.
                    panel.setBackgroundResource(R.drawable.media_sdk_bg_magic_select)
                    addPanel(volumePanel!!)
                }
                // The seek bars below are filled right away, even if the slide-in waits for
                // layout.
                showPanel(volumePanel)
                viewModel?.let {
                    // The view model records its volume values for this business type each time
                    // the panel opens.
                    it.recordVolumePanelValue(businessType)
                    if (businessType == 1) {
                        setStitchModeVolumeState(it)
                    } else if (businessType == 2) {
                        volumePanel!!.setBottomSeekBarTitle(
                            ConfigCenter.string(R.string.media_sdk_duet_volume_duetsound)
                        )
                        // For duet, the top bar is enabled only when the original sound is kept
                        // and the video sound is in use.
                        if (it.isKeepOriginalVideoSound && it.isUseVideoSound) {
                            volumePanel!!.setTopSeekBarState(true)
                            volumePanel!!.setTopSeekBarProgress(it.originalVolume / 100f)
                        } else {
                            volumePanel!!.setTopSeekBarState(false)
                        }
                        // The bottom bar is enabled only when hasDuetVolume is true, with
                        // duetVolume / 100 as its progress.
                        if (it.hasDuetVolume()) {
                            volumePanel!!.setBottomSeekBarState(true)
                            volumePanel!!.setBottomSeekBarProgress(it.duetVolume / 100f)
                        } else {
                            volumePanel!!.setBottomSeekBarState(false)
                        }
                    }
                }
            }

            9 -> {
                // After albumChanged is set, the old filter panel is released and dropped, so the
                // block below builds a new one for the current media.
                if (needReleaseFilterPanel) {
                    Logger2.i(
                        "SSZEditPanelContainerView",
                        "multi_photo_edit_need release because photo change"
                    )
                    needReleaseFilterPanel = false
                    filterPanel?.release()
                    filterPanel = null
                }
                if (filterPanel == null) {
                    // Without a view model or job id, the method returns before the panel is built
                    // or shown and before the menu is hidden.
                    val currentViewModel = viewModel ?: return
                    val jobId = currentViewModel.jobId ?: return
                    // The filter panel draws into this new FrameLayout. It is added only after
                    // create succeeds, at full size (-1 is MATCH_PARENT).
                    val layout = FrameLayout(context)
                    val trackParams = mutableMapOf("current_page_name" to "SSZMultipleEditActivity")
                    // A missing view model or sub page name is stored as an empty string in the
                    // tracking map.
                    trackParams["TRACK_PARAMS_KEY_SUB_PAGE"] = viewModel?.subPageName ?: ""
                    trackParams["creation_id"] = jobId
                    // If create returns null, the method returns, filterPanel stays null and the
                    // layout is never added, so the next state 9 tries again.
                    val panel = FilterPanel.create(jobId, layout, "edit", trackParams) ?: return
                    panel.callback = FilterPanelCallback(this)
                    addView(layout, -1, -1)
                    // Maps key 2 to index 0, the same pair that the single-export branch passes to
                    // selectFilter.
                    panel.setSelectedIndexes(mutableMapOf(2 to 0))
                    // In either multiple-export mode the panel starts at the stored export index.
                    // Otherwise it selects the same fixed pair directly.
                    if (viewModel?.shouldExportMultipleMediaFiles() == true
                        || viewModel?.shouldExportMultipleMediaFilesV2() == true
                    ) {
                        panel.setExportIndex(filterExportIndex)
                    } else {
                        panel.filterComponent.selectFilter(2, 0)
                    }
                    // attach runs before the panel is stored, so a later open skips creation and
                    // only syncs and shows it.
                    panel.attach()
                    filterPanel = panel
                }
                // Syncs the panel with the view model's filter. The checks short-circuit left to
                // right: the filter id, then the tab id, then the intensity cut to an int. For
                // example, 75.6 becomes 75, and if the selected filter also has 75 nothing is
                // applied.
                val filterInfo = viewModel?.filterInfo
                if (filterInfo != null) {
                    val selected = filterPanel?.filterComponent?.getSelectedFilter()
                    val unchanged = filterInfo.id == selected?.getFilterId()
                            && filterInfo.tabId == selected!!.model?.tabId
                            && filterInfo.intensity.toInt() == selected.getIntensity()
                    if (!unchanged) {
                        Logger2.i("SSZEditPanelContainerView", "multi_photo_edit_update filter panel")
                        // When something differs, a model is built from the view model's id, tab
                        // id and intensity (empty strings for the other two fields). It is applied
                        // at the current export index.
                        val model = SSZFilterModel(
                            filterInfo.id,
                            "",
                            "",
                            filterInfo.intensity.toInt(),
                            filterInfo.intensity.toInt()
                        )
                        model.tabId = filterInfo.tabId
                        val filterItem = FilterItem()
                        filterItem.model = model
                        filterItem.setIntensity(filterInfo.intensity.toInt())
                        filterPanel?.filterComponent?.let { component ->
                            val index = filterExportIndex
                            component.getFilterController().applyFilter(filterItem, index)
                        }
                        // Sends the index to the panel again, which only has an effect in the
                        // multiple-export modes.
                        setFilterExportIndex(filterExportIndex)
                    }
                }
                // The panel is shown and the page menu hidden even when no filter needed to be
                // applied.
                filterPanel?.show()
                viewModel?.hideMenuContainer()
            }

            8 -> handleBackAction()
        }
    }

    fun addPanel(panel: View) {
        // Full width, content height and bottom gravity, so each panel rests on the container's
        // bottom edge.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM
        // INVISIBLE lets the panel be laid out and get the height that showPanel waits for. With
        // GONE its height would stay 0 and showPanel would repost forever.
        panel.visibility = View.INVISIBLE
        panel.layoutParams = params
        // Added after the existing children, so each panel draws above the sticker host and the
        // overlay.
        addView(panel)
        Logger2.d("SSZEditPanelContainerView", "createPanel: panel=$panel")
    }

    fun handleBackAction() {
        // Each call closes at most one surface, the first visible one in this order: voice effect,
        // music, music trim, volume, sticker panel, tts, text edit, duration setting, callback
        // panel, filter. If a visible music panel has bgmPanelShown set, nothing closes and the
        // later checks are skipped.
        if (voiceEffectView != null && voiceEffectView!!.contentView.visibility == View.VISIBLE) {
            // 音效
            slideOutPanel(voiceEffectView?.contentView)
        } else if (musicPanel != null && musicPanel!!.visibility == View.VISIBLE) {
            // bgm 选择
            if (!bgmPanelShown) {
                slideOutPanel(musicPanel)
            }
        } else if (bgmVoiceCutView != null && bgmVoiceCutView!!.visibility == View.VISIBLE) { // bgm 裁减
            // The tag is cleared, then the music panel is passed as nextPanel with showMenuAfter
            // false to the hide listener.
            bgmVoiceCutView?.tag = null
            slideOutPanel(bgmVoiceCutView, musicPanel, false)
        } else if (volumePanel != null && volumePanel!!.visibility == View.VISIBLE) { // 音量
            slideOutPanel(volumePanel)
        } else if (stickerContainer.stickerPanel != null && stickerContainer.stickerPanel!!.visibility == View.VISIBLE) { //sticker panel
            // The sticker panel is hidden directly, with no slide, and the page menu comes back.
            stickerContainer.hideStickerPanel()
            viewModel?.showMenuContainer()
        } else if (ttsPanel != null && ttsPanel!!.getContentView().visibility == View.VISIBLE) { //tts
            // While the duration setting is open, the tts selection is undone through
            // finishTtsEdit and the menu stays hidden. Otherwise the tts panel only slides out.
            if (stickerContainer.isDurationSettingShowing()) {
                finishTtsEdit()
                onHideMenu()
            } else {
                slideOutPanel(ttsPanel?.getContentView())
            }
        } else if (stickerContainer.isTextEditShowing()) {
            val isArtTextEdit = stickerContainer.isArtTextEdit()
            // The art text editor may handle back itself; when onBack returns true, nothing else
            // happens.
            if (isArtTextEdit && stickerContainer.artTextEditView?.onBack() == true) {
                return
            }
            stickerContainer.exitTextEdit()
            // In art text mode outside V2 export, leaving the editor reopens the text edit panel
            // with the same info and stops before the menu returns.
            if (isArtTextEdit && viewModel?.shouldExportMultipleMediaFilesV2() == false) {
                stickerContainer.showTextEditPanel(stickerContainer.artTextEditInfo, "edit_text")
                return
            }
            // In V2 export mode the art text translation is turned off in the host and reported to
            // the view model, so the page can move back.
            if (viewModel?.shouldExportMultipleMediaFilesV2() == true) {
                stickerContainer.setArtTextTrans(false)
                val ssztObj = SSZArtTextTransYData()
                ssztObj.needTransYByArtText = false
                viewModel?.transArtTextState(ssztObj)
            }
            viewModel?.showMenuContainer()
            stickerContainer.resetStickerState()
            // After the text edit state is reset, a MediaEvent with action 11 is posted on
            // EventBus.
            EventBus.getDefault().post(MediaEvent(11))
        } else if (stickerContainer.isDurationSettingShowing()) {
            // Closing the duration setting restarts playback from 0 before the setting view is
            // hidden.
            viewModel?.player?.seekTo(0L, true)
            viewModel?.player?.resume()
            stickerContainer.hideDurationSetting(true)
            viewModel?.showMenuContainer()
            stickerContainer.resetStickerState()
        } else if (panelCallback != null && panelCallback!!.isPanelShowing()) {
            panelCallback?.hidePanel()
        } else if (filterPanel != null && filterPanel!!.contentView.visibility == View.VISIBLE) {
            filterPanel?.hide()
        }
    }

    fun ensureVoiceEffectPanel() {
        // Does nothing once the panel exists, so callers can use it before showing the panel or
        // setting a selection. Its first run uses viewModel with !!.
        if (voiceEffectView == null) {
            val effectView = VoiceEffectPanel(context)
            voiceEffectView = effectView
            viewModel!!.businessId
            viewModel!!.jobId
            effectView.subPageName = viewModel!!.subPageName
            val panel: View = voiceEffectView!!.contentView
            addPanel(panel)
            voiceEffectView?.let {
                // The item select listener is attached only once, when the panel is created.
                it.contentView.setItemSelectListener(com.facebook.gamingservices.e(this, 5))
            }
        }
    }

    fun finishTtsEdit() {
        // Read before anything is hidden, because the restore below needs the info being edited.
        val artTextEditInfo = stickerContainer.artEditTextInfo
        slideOutPanel(ttsPanel?.getContentView(), showMenuAfter = false)
        disableMultiFingerView.visibility = View.GONE
        // Undoes the bottom margin that MediaEvent actions 5 and 6 set before opening the tts
        // panel.
        setBottomMargin(0)
        // If the tts value still equals the one saved when the panel opened, there is nothing to
        // undo. Note that a null info matches a null saved value here too.
        if (artTextEditInfo?.getTts() == viewModel?.beforeHandleTtsId) {
            stickerContainer.onTtsEditFinished()
            return
        }
        // Otherwise the saved value is restored. For example, saved 2 and chosen 4: the info goes
        // back to 2, the panel selects 2, and the callback gets 2 with type 3. Without a compress
        // entity the restore is skipped.
        artTextEditInfo?.let {
            val entity: StickerCompressEntity? =
                stickerContainer.viewModel.getStickerCompressEntity(artTextEditInfo)
            entity?.let {
                //还原tts状态
                artTextEditInfo.setTts(this@SSZEditPanelContainerView.viewModel?.beforeHandleTtsId ?: 0)
                ttsPanel?.selectTts(artTextEditInfo.getTts())
                panelCallback?.onTtsChanged(
                    artTextEditInfo.getTts(),
                    entity,
                    3,
                    ttsPanel?.getSelectedIndex() ?: 0
                )
            }
        }
        // Runs on the restore path and on the path that found nothing to restore.
        stickerContainer.onTtsEditFinished()

    }

    fun setFilterExportIndex(index: Int) {
        // The index is always stored, even when no filter panel exists yet; a panel built later in
        // state 9 picks it up.
        filterExportIndex = index
        // Only the multiple-export modes pass the index to the panel. In single mode it is only
        // stored.
        if (viewModel?.shouldExportMultipleMediaFiles() == true || viewModel?.shouldExportMultipleMediaFilesV2() == true) {
            filterPanel?.setExportIndex(index)
        }
    }


    fun release() {
        // Only the sticker host, music trim view and filter panel are released here. Unregistering
        // from EventBus stops the @Subscribe methods from receiving events.
        stickerContainer.release()
        bgmVoiceCutView?.release()
        filterPanel?.release()
        EventBus.getDefault().unregister(this)
    }

    fun scaleStickerContainer(rate: Float, initialTopMargin: Int) {
        // Only the inner sticker container is scaled, not this view, so the panels keep their
        // size.
        stickerContainer.stickerContainer.scaleX = rate
        stickerContainer.stickerContainer.scaleY = rate
        // With a non-positive initial margin, the scale is applied but the margin and the sticker
        // edit view are left as they are.
        if (initialTopMargin <= 0) {
            return
        }
        val layoutParams =
            stickerContainer.stickerContainer.layoutParams as FrameLayout.LayoutParams
        // The top margin is scaled too: with rate 0.5 and an initial margin of 200, it becomes
        // 100.
        layoutParams.topMargin = (initialTopMargin * rate).toInt()
        stickerContainer.stickerContainer.layoutParams = layoutParams
        val stickerEditView = stickerContainer.stickerEditView
        if (stickerEditView != null && stickerEditView.visibility == View.VISIBLE
            && stickerEditView.curStickerVm != null
        ) {
            // A visible edit view is shown again for its current sticker, so it is redrawn after
            // the margin change.
            stickerEditView.show(stickerEditView.curStickerVm)
        }
    }

    fun setStickerTranslationY(translationY: Float) {
        // The container and the guide line view move together, so the lines stay lined up with the
        // stickers.
        stickerContainer.stickerContainer.translationY = translationY
        stickerContainer.mediaPickEditLineView.translationY = translationY
    }

    fun showEditTextView(vm: StickerVm?, actionType: String?) {
        // Without a view model, nothing happens except the log line at the end.
        viewModel?.let {
            if (vm is TextEditInfo) {
                if (vm.minorType == StickerType.HashTag.code) {
                    // Hashtag stickers get the action type, with an empty string when it is null.
                    vm.getHashtagModel().actionType = actionType ?: ""
                }
            }
            it.hideMenuContainer()
            stickerContainer.jobId = it.jobId
            stickerContainer.hidePickColor = false
            stickerContainer.setTextEditing(true)
            // A vm that is not a TextEditInfo reaches showEditText as null.
            stickerContainer.showEditText(vm as? TextEditInfo, it.pageIndex)
            stickerContainer.visibility = View.VISIBLE
            // While text is edited, the other stickers are hidden and cannot be selected, and the
            // container is told to force-intercept.
            stickerContainer.setStickersVisible(false)
            stickerContainer.setSelectEnable(false)
            stickerContainer.container.setForceIntercept(true)
        }
        Logger2.d("SSZEditPanelContainerView", "showEditTextView: vm=$vm")
    }

    fun showPanel(panel: View?) {
        panel?.let { view ->
            if (view.height > 0) {
                slideInPanel(view)
            } else {
                view.post { showPanel(view) }
            }
        }
    }

    fun showStickerPanel() {
        // GIF, image and hashtag stickers share one limit. Text stickers are checked separately in
        // showTextPanel.
        val gifCount = stickerContainer.stickerInstance.getStickerCountByType(StickerType.Gif.code)
        val imageCount = stickerContainer.stickerInstance.getStickerCountByType(StickerType.Image.code)
        val hashTagCount = stickerContainer.stickerInstance.getStickerCountByType(StickerType.HashTag.code)
        val permissionConfig = JobUtils.getConfig(stickerContainer.stickerViewModel.jobId)
        var maxStickersCount = permissionConfig.maxImageStickerCnt
        // A configured maximum of zero or less is replaced by 10. For example, 4 GIFs, 5 images
        // and 1 hashtag make 10, which reaches the limit, so a toast shows and no panel opens.
        if (maxStickersCount <= 0) {
            maxStickersCount = 10
        }
        if (gifCount + imageCount + hashTagCount >= maxStickersCount) {
            ToastUtils2.show(context, R.string.media_sdk_toast_stickers_limit)
        } else {
            viewModel?.hideMenuContainer()
            val fragmentManager = (context as FragmentActivity).supportFragmentManager
            // A new picker is built on every open and stored on the host, so it replaces any
            // earlier one.
            val picker = StickerPickerController(
                stickerContainer.stickerViewModel.jobId,
                stickerContainer.stickerInstance.stickerConfig,
                stickerContainer.stickerViewModel.getTrackPageName(),
                null
            )
            stickerContainer.stickerPicker = picker
            val job = SSZMediaManager.getInstance().getJob(stickerContainer.stickerViewModel.jobId ?: "")
            // If the job or its strategy is missing, GIFs stay enabled.
            picker.gifEnabled = job?.businessStrategy?.enableStickerGif() ?: true
            stickerContainer.stickerPicker?.let {
                val currentJob =
                    SSZMediaManager.getInstance().getJob(stickerContainer.stickerViewModel.jobId ?: "")
                // If the job or its strategy is missing, search stays enabled.
                it.searchEnabled = currentJob?.businessStrategy?.enableStickerSearch() ?: true
            }
            stickerContainer.stickerInstance.showStickerPanel(
                stickerContainer.stickerPicker,
                fragmentManager,
                stickerContainer.stickerViewModel.jobId ?: ""
            )
            // The sticker view model is told the panel opened, and the host becomes visible so the
            // panel can be seen.
            stickerContainer.stickerViewModel.onStickerPanelShow()
            stickerContainer.visibility = View.VISIBLE
        }
    }


    fun showTextPanel() {
        // When the text limit is reached, a toast shows the host's maxCountLimit and nothing
        // opens. The photo text is used in V2 export mode and the video text otherwise.
        val isOverLimit = stickerContainer.isTextCountOverLimit()
        if (isOverLimit) {
            if (viewModel != null && viewModel!!.shouldExportMultipleMediaFilesV2) {
                ToastUtils2.showText(
                    context,
                    ConfigCenter.stringFormat(
                        R.string.media_sdk_toast_max_texts_photo,
                        stickerContainer.maxCountLimit
                    ), Toast.LENGTH_SHORT, false
                )
            } else {
                ToastUtils2.showText(
                    context, ConfigCenter.stringFormat(
                        R.string.media_sdk_toast_max_texts_video,
                        stickerContainer.maxCountLimit
                    ), Toast.LENGTH_SHORT, false
                )
            }
            return
        }
        TextEditInfo().let {
            androidx.cardview.d.i(
                StringBuilder("showTextPanel enableArtText:"),
                enableArtText,
                "SSZEditPanelContainerView"
            )
            // Art text mode opens the art text editor. Otherwise a plain TextEditInfo is set up
            // and edited through showEditTextView with action "add".
            if (enableArtText) {
                TextEditConfigManager.initArtTextInfo(it)
                viewModel?.let { viewModel ->
                    viewModel.hideMenuContainer()
                    stickerContainer.jobId = viewModel.jobId
                    stickerContainer.prepareArtTextEdit()
                    stickerContainer.visibility = View.VISIBLE
                    var mArtTextStickerVm: TextEditInfo? = null
                    val composeEntity: SSZEditPageComposeEntity? =
                        EditPageManager.getInstance().getComposeEntity(viewModel.jobId)
                    val mEditPageRenderEntity: MediaRenderEntity? = composeEntity?.mediaRenderEntity
                    // Looks through the job's compose entity for a non-hashtag text sticker.
                    // forEach overwrites the variable, so the last match in the list is kept.
                    mEditPageRenderEntity?.stickerCompressEntityList?.forEach { entity ->
                        entity.stickerVm?.takeIf { it is TextEditInfo && it.minorType != StickerType.HashTag.code }
                            ?.let {
                                mArtTextStickerVm = it as TextEditInfo
                            }
                    }
                    // If such a sticker exists outside V2 export mode, the existing text edit
                    // panel opens. Otherwise a fresh art text is built and added.
                    if (mArtTextStickerVm != null && !viewModel.shouldExportMultipleMediaFilesV2()) {
                        stickerContainer.showTextEditPanel(null, "edit_page")
                    } else {
                        val artTextInfo = TextEditInfo().apply {
                            TextEditConfigManager.initArtTextInfo(this)
                        }
                        stickerContainer.addArtText(artTextInfo, "add", "edit_page")
                    }
                }
            } else {
                TextEditConfigManager.initTextInfo(it, false)
                showEditTextView(it, "add")
            }
        }
    }


    fun showTtsPanel(textEditInfo: TextEditInfo, getTtsType: Int) {
        // Block multi-finger gestures on the stickers while the tts panel is open
        disableMultiFingerView.visibility = View.VISIBLE
        // The tts panel is built once. In art text mode it shows a cancel button, hides the title
        // and uses its own background.
        if (ttsPanel == null) {
            ttsPanel = TtsSelectView(context).also { it ->
                if (enableArtText) {
                    val contentView = it.getContentView()
                    contentView.cancelView.visibility = View.VISIBLE
                    contentView.titleView.visibility = View.GONE
                    contentView.contentLayout.setBackgroundResource(R.drawable.media_sdk_bg_tts)
                }
            }
            if (ttsPanel != null) {
                viewModel?.jobId
            }
            // The panel is added before its listeners are set, and showPanel below slides it in.
            addPanel(ttsPanel!!.getContentView())
            ttsPanel?.getContentView()?.setItemSelectListener(com.google.android.exoplayer2.g0(this))
            ttsPanel?.getContentView()?.setOnActionCallback(EditPanelTtsActionCallback(this))
        }
        showPanel(ttsPanel?.getContentView())
        // Without a compress entity for this info, the panel stays open but no tts is selected and
        // no callback runs.
        val entity = stickerContainer.viewModel.getStickerCompressEntity(textEditInfo) ?: return
        // Only tts values 1 to 4 are selected directly. Any other value, such as -1 or 0, selects
        // the default from TtsUtils.
        if (textEditInfo.getTts() == 1 || textEditInfo.getTts() == 2 || textEditInfo.getTts() == 3 || textEditInfo.getTts() == 4) {
            ttsPanel?.selectTts(textEditInfo.getTts())
        } else {
            ttsPanel?.selectTts(TtsUtils.getDefaultTts(context))
        }
        // The callback receives the info's own tts value, even when the panel selected the
        // default, together with the panel's selected index, or 0 when there is no panel.
        panelCallback?.onTtsChanged(
            textEditInfo.getTts(),
            entity,
            getTtsType,
            ttsPanel?.getSelectedIndex() ?: 0
        )
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleArtAction(event: MediaEvent) {
        val action = event.action
        when (action) {
            1 -> {
                viewModel?.player?.setPlayable(false)
            }

            2 -> {
                viewModel?.player?.setPlayable(true)
            }

            3 -> {
                // Same text limit check and toast as showTextPanel, before a new art text is added
                // from the trim screen.
                if (stickerContainer.isTextCountOverLimit()) {
                    if (viewModel != null && viewModel!!.shouldExportMultipleMediaFilesV2) {
                        ToastUtils2.showText(
                            context,
                            ConfigCenter.stringFormat(
                                R.string.media_sdk_toast_max_texts_photo,
                                stickerContainer.maxCountLimit
                            ), Toast.LENGTH_SHORT, false
                        )
                    } else {
                        ToastUtils2.showText(
                            context, ConfigCenter.stringFormat(
                                R.string.media_sdk_toast_max_texts_video,
                                stickerContainer.maxCountLimit
                            ), Toast.LENGTH_SHORT, false
                        )
                    }
                    return
                }
                // The duration setting and sticker edit view are hidden first, then the new art
                // text is added with source "text_trim".
                stickerContainer.hideDurationSetting(true)
                val textEditInfo = TextEditInfo()
                TextEditConfigManager.initArtTextInfo(textEditInfo)
                stickerContainer.stickerEditView?.hide()
                stickerContainer.addArtText(textEditInfo, "add", "text_trim")
            }

            4 -> {
                handleBackAction()
            }

            5 -> {
                val editInfo = event.textEditInfo
                if (editInfo != null) {
                    setBottomMargin(androidx.appcompat.c.n(context, 218))
                    // The value saved here is what finishTtsEdit restores; -1 is saved as 0.
                    // Actions 5 and 6 differ only in the type, 0 or 1, that reaches onTtsChanged.
                    viewModel?.beforeHandleTtsId = if (editInfo.getTts() == -1) 0 else editInfo.getTts()
                    showTtsPanel(editInfo, 0)
                }
            }

            6 -> {
                val textEditInfo = event.textEditInfo
                if (textEditInfo != null) {
                    setBottomMargin(androidx.appcompat.c.n(context, 218))
                    viewModel?.beforeHandleTtsId = if (textEditInfo.getTts() == -1) 0 else textEditInfo.getTts()
                    showTtsPanel(textEditInfo, 1)
                }
            }

            8 -> {
                stickerContainer.stickerEditView?.hide()
            }

            7 -> {
                val vm = event.textEditInfo
                if (vm != null) {
                    val editView = stickerContainer.stickerEditView
                    // && binds tighter than ||, so this shows the editor when it is visible on
                    // another sticker, or when it is not visible. A null edit view also passes the
                    // second test, but then the show call does nothing.
                    if (editView?.visibility == View.VISIBLE
                        && editView.curStickerVm != vm || editView?.visibility != View.VISIBLE
                    ) {
                        stickerContainer.stickerEditView?.show(vm)
                        val stickerInstance = stickerContainer.stickerInstance
                        val component = vm.component
                        // The sticker is selected in the controller only when its component
                        // already has a sticker view.
                        if (component != null && (component as StickerComponent<*>).stickerView != null) {
                            stickerInstance.stickerController.selectSticker(vm, component.stickerView)
                        }
                    }
                }
            }

            else -> {

            }
        }

    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArtTextKeyboardEvent(keyboardEvent: MediaArtTextKeyboardEvent) {
        // Keyboard events are ignored unless text editing is showing.
        if (stickerContainer.isTextEditShowing()) {
            if (keyboardEvent.isShow) {
                val textEditInfo = keyboardEvent.textEditInfo
                if (textEditInfo != null) {
                    val keyboardOffset = androidx.appcompat.c.m(stickerContainer.getContext(), 278.5f)
                    val offSetY = Ref.IntRef()
                    // For example, transHeight 900 and keyboardOffset 700 give 200. With a 50 px
                    // overlapping text view that is not ignored, the cover becomes 250, while
                    // offSetY stays 200.
                    var coverHeight = keyboardEvent.transHeight - keyboardOffset
                    offSetY.element = coverHeight
                    val viewOverlappingText = stickerContainer.viewOverlappingText
                    if (viewOverlappingText != null && !stickerContainer.overlappingTextIgnored) {
                        coverHeight = offSetY.element + viewOverlappingText.height
                    }
                    // Nothing is added or resized unless the keyboard reaches past the offset.
                    if (offSetY.element > 0) {
                        // The cover is created once as a disabled RelativeLayout pinned to the
                        // bottom of the sticker container. Later events only change its height.
                        if (stickerContainer.viewOverlappingTextKeyboard == null) {
                            stickerContainer.viewOverlappingTextKeyboard =
                                RelativeLayout(stickerContainer.getContext())
                            val lp = RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                coverHeight
                            )
                            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            stickerContainer.viewOverlappingTextKeyboard?.isEnabled = false
                            stickerContainer.stickerContainer
                                .addView(stickerContainer.viewOverlappingTextKeyboard, lp)
                        } else {
                            stickerContainer.viewOverlappingTextKeyboard?.let {
                                val lp = it.layoutParams
                                lp.height = coverHeight
                                it.layoutParams = lp
                            }
                        }
                        // offSetY is boxed in an IntRef and handed to the task posted on the cover
                        // view, so the task runs after the cover's layout update.
                        stickerContainer.viewOverlappingTextKeyboard
                            ?.post(androidx.room.s(stickerContainer, textEditInfo, offSetY, 5))
                    }
                }
            } else {
                // When the keyboard hides, an event with show false is posted instead of changing
                // the cover.
                val event = MediaArtTextKeyboardTransYEvent()
                event.setShow(false)
                EventBus.getDefault().post(event)
            }
        }
    }

    fun setViewModel(viewModel: SSZEditPageViewModel?) {
        this.viewModel = viewModel
        // The sticker view model gets the job id, business id, page name and sub page name before
        // any observer can fire.
        if (viewModel != null) {
            Logger2.d(
                "SSZEditPanelContainerView",
                "jobId = " + viewModel.jobId
                        + ";businessId=" + viewModel.businessId + ";subPageName= "
                        + viewModel.subPageName
            )
            val jobId = viewModel.jobId
            val businessId = viewModel.businessId
            val pageName = viewModel.pageName
            val subPageName = viewModel.subPageName
            stickerContainer.stickerViewModel.jobId = jobId
            stickerContainer.stickerViewModel.businessId = businessId
            stickerContainer.stickerViewModel.subPageName = subPageName
            stickerContainer.stickerViewModel.pageName = pageName
            Logger2.d(
                "SSZStickerEditView",
                "setBaseBusinessInfo : jobId = $jobId ; businessId = $businessId; subPageName = $subPageName;"
            )
        }
        // Each call adds a new set of observers bound to the activity's lifecycle. Observers added
        // earlier are not removed here.
        if (initialized) {
            viewModel?.visibleState?.observe(
                context as LifecycleOwner
            ) { state ->
                handleVisibleState(state)
            }
            viewModel?.stickerGifState?.observe(
                context as LifecycleOwner,
                PreviewChatObserver(this, 1)
            )
            viewModel?.ttsViewState?.observe(
                context as LifecycleOwner,
                PreviewToolsObserver(this, 2)
            )
            viewModel?.reportTextInfo?.observe(
                context as LifecycleOwner,
                EditPanelObserver(this, 0)
            )
            viewModel?.updateState?.observe(
                context as LifecycleOwner,
                UpdateStateObserver(this)
            )
        }
        // A null view model gives a null business id to the art text config. The result and the
        // job id are copied into the sticker host.
        enableArtText = ConfigCenter.isArtTextEnabled(this.viewModel?.businessId)
        androidx.cardview.d.i(StringBuilder("enableArtText:"), enableArtText, "SSZEditPanelContainerView")
        stickerContainer.enableArtText = enableArtText
        stickerContainer.jobId = viewModel?.jobId
    }

    override fun onShowTts(vm: StickerVm?, type: Int) {
        // Only text stickers open tts, and only when a view model is present.
        if (vm is TextEditInfo) {
            viewModel?.let {
                it.hideMenuContainer()
                stickerContainer.setTextEditing(true)
                showTtsPanel(vm, type)
            }
        }
    }

    fun setArtTextAniming(isAniming: Boolean) {
        androidx.core.a.h("setArtTextAniming value:", isAniming, "SSZEditPanelContainerView")
        // Forwards the art text animation flag to the sticker host.
        stickerContainer.setArtTextAniming(isAniming)
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadThumb(event: ThumbLoadEvent) {
        // The three callbacks fill the duration setting view: the whole list, one thumbnail, then
        // an update for one position. If that view is null, the results are dropped.
        viewModel?.generateThumb(
            { list, mediaPosition ->
                stickerContainer.durationSettingView?.setThumbList(list, mediaPosition)
            },
            { mediaPosition, bitmap ->
                stickerContainer.durationSettingView?.setThumb(mediaPosition, bitmap)
            },
            { mediaPosition, bitmap -> stickerContainer.durationSettingView?.updateThumb(mediaPosition, bitmap) }
        )
    }

    fun getPanelCallback(): EditPanelCallback? {
        return panelCallback
    }

    fun getStickerContainerLayoutParams(): FrameLayout.LayoutParams {
        // The cast requires the inner container's layout params to be FrameLayout.LayoutParams.
        return stickerContainer.container.layoutParams as FrameLayout.LayoutParams
    }

    fun getTextInfoList(): List<TtsTextInfo> {
        return stickerContainer.getTextInfoList()
    }

    fun getViewModel(): SSZEditPageViewModel? {
        return viewModel
    }

    fun setPanelCallback(panelCallback: EditPanelCallback?) {
        this.panelCallback = panelCallback
    }

    fun setLifecycle(lifecycle: Lifecycle) {
        stickerContainer.setLifecycle(lifecycle)
    }

    override fun onTextInfoListUpdate(textInfoList: java.util.ArrayList<TextEditInfo>) {
        if (panelCallback != null) {
            // Like the other sticker and music hooks below, this is passed on only when a callback
            // is set.
            panelCallback!!.onTextInfoListChanged(textInfoList)
        }
    }

    override fun onTextStickerClick(vm: StickerVm?, isShowing: Boolean, isLongPress: Boolean) {
        if (vm is TextEditInfo) {
            val textEditInfo: TextEditInfo = vm
            if (panelCallback != null) {
                // The compress entity may be null, and it is passed on as is.
                val entity: StickerCompressEntity? =
                    stickerContainer.viewModel.getStickerCompressEntity(textEditInfo)
                panelCallback!!.onTextStickerSelected(entity, isShowing, isLongPress)
            }
        }
    }

    override fun onStickerAdded(vm: StickerVm) {
        val component = vm.component
        // The task is posted on the sticker view, so it runs on a later pass of the main loop.
        // Components without a sticker view are skipped.
        if (component != null) {
            (component as StickerComponent<*>).stickerView?.post(com.appsflyer.internal.y(stickerContainer, vm, 17))
        }
    }

    override fun onShowMenu() {
        viewModel?.showMenuContainer()
    }

    override fun onTransPlayerContainer(isLongPress: Boolean) {
        viewModel?.transPlayerContainer(isLongPress)
    }

    override fun onArtTextTransY(ssztObj: SSZArtTextTransYData) {
        viewModel?.transArtTextState(ssztObj)
    }

    override fun onTextEditEnd(isShowing: Boolean) {
        if (isShowing) {
            viewModel?.showMenuContainer()
        }
    }

    override fun onStickerTouchChanged(isLongPress: Boolean) {
        // A long press hides the menu and dismisses any tooltip. The holder is cleared so the same
        // tooltip is not dismissed again.
        if (isLongPress) {
            viewModel?.hideMenuContainer()
            viewModel?.toolTipHelper?.let { toolTipHelper ->
                toolTipHelper.holder?.tooltip?.dismiss()
                toolTipHelper.holder = null
            }
        } else if (!stickerContainer.isEditing()) {
            viewModel?.showMenuContainer()
        }
    }

    override fun onScalePlayerContainer(isLongPress: Boolean) {
        viewModel?.scalePlayerContainer(isLongPress)
    }

    override fun onHideMenu() {
        viewModel?.hideMenuContainer()
    }

    override fun onStickerEntityUpdate(entity: StickerCompressEntity?) {
        if (panelCallback != null) {
            panelCallback!!.onStickerEntityChanged(entity)
        }
    }

    override fun onStickerRenderableUpdate(info: StickerInfo?) {
        if (panelCallback != null) {
            panelCallback!!.onStickerRenderableChanged(info)
        }
    }

    override fun onStickerTrimUpdate(
        vm: StickerVm?,
        update: List<SSZMediaStickerTrimParam>
    ) {
        if (vm != null) {
            if (panelCallback != null) {
                panelCallback!!.onStickerTrimChanged(vm, update)
            }
        }
    }

    override fun onMusicSelect(isSelect: Boolean, musicInfo: MusicInfo?) {
        Logger2.d(
            "SSZEditPanelContainerView",
            "onMusicSelect: select = $isSelect; musicInfo = $musicInfo"
        )
        if (panelCallback != null) {
            panelCallback!!.onMusicSelectChanged(isSelect, musicInfo)
        }
    }

    /**
     * @param rate         滑动栏的取值范围
     * @param fromUser     是否为手动调节音量
     */
    override fun onBottomSeekBarProgressChanged(businessType: Int, rate: Float, fromUser: Boolean) {
        androidx.cardview.c.h(
            StringBuilder().append("onBottomSeekBarProgressChanged: businessType = ").append(businessType)
                .append("; rate = ").append(rate).append("; fromUser = "),
            fromUser,
            "SSZEditPanelContainerView"
        )
        if (panelCallback != null) {
            // false marks the bottom bar; onTopSeekBarProgressChanged passes true for the top bar.
            panelCallback?.onVolumeChanged(businessType, false, rate, fromUser)
        }
    }

    /**
     * @param rate         滑动栏的取值范围
     * @param fromUser     是否为手动调节音量
     */
    override fun onTopSeekBarProgressChanged(businessType: Int, rate: Float, fromUser: Boolean) {
        androidx.cardview.c.h(
            StringBuilder().append("onTopSeekBarProgressChanged: businessType = ").append(businessType)
                .append("; rate = ").append(rate).append("; fromUser = "),
            fromUser,
            "SSZEditPanelContainerView"
        )
        if (panelCallback != null) {
            panelCallback?.onVolumeChanged(businessType, true, rate, fromUser)
        }
    }

    override fun onMusicPanelVolumeChanged(
        isKeepOringal: Boolean,
        rate: Float,
        fromUser: Boolean
    ) {
        androidx.cardview.c.h(
            StringBuilder().append("onMusicPanelVolumeChanged: original = ").append(isKeepOringal)
                .append("; rate = ").append(rate).append("; fromUser = "),
            fromUser,
            "SSZEditPanelContainerView"
        )
        if (panelCallback != null) {
            panelCallback!!.onMusicVolumeChanged(isKeepOringal, rate, fromUser)
        }
    }

    override fun onAudioStart() {
        viewModel?.handleStart()
        if (panelCallback != null) {
            panelCallback!!.onPlayStart()
        }
    }

    override fun onAudioPause() {
        viewModel?.handlePause()
        if (panelCallback != null) {
            panelCallback!!.onPlayPause()
        }
    }

    override fun onMusicPanelClose() {
        // Slides the music panel out and hands endAction to the hide listener.
        slideOutPanel(musicPanel, endAction = com.google.android.exoplayer2.source.hls.n(this, 12))
    }

    override fun onVolumeSwitch(businessType: Int) {
        // Only business type 0 reports a volume switch score.
        if (businessType == 0) {
            viewModel?.reportSwitchVolumeScore()
        }
    }

    override fun onTextFontChanged(vm: StickerVm?, fontId: Int) {
        if (vm is TextEditInfo) {
            val textEditInfo: TextEditInfo = vm
            // The font id is stored on the info even when no editor is showing.
            textEditInfo.setFontId(fontId)
            if (stickerContainer.isTextEditShowing()) {
                val editView = stickerContainer.artTextEditView
                // refresh the font of every art text fragment
                if (editView != null && textEditInfo == editView.textEditInfo) {
                    val fragments = editView.pagerAdapter?.fragments()
                    if (fragments != null) {
                        for (fragment in fragments) {
                            if (fragment is ArtTextFragment) {
                                fragment.updateFont(fontId)
                            }
                        }
                    }
                    editView.notifyTextEditChanged()
                }
            }
        }
    }

    /**
     * set bottom margin to DisableMultiFingerView
     */
    fun setBottomMargin(bottomMargin: Int) {
        val layoutParams = disableMultiFingerView.layoutParams
        // The overlay got FrameLayout params when it was added in init, and those extend
        // MarginLayoutParams, so the margin is applied.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            val marginLayoutParams = layoutParams
            marginLayoutParams.bottomMargin = bottomMargin
            disableMultiFingerView.requestLayout()
        }
    }

    override fun onEditText(vm: StickerVm?, actionType: String) {
        showEditTextView(vm, actionType)
    }

    fun slideInPanel(panel: View) {
        // Opening any panel hides the page menu first.
        viewModel?.hideMenuContainer()
        // Other panels are set to INVISIBLE before the animation. The music trim view keeps its
        // current visibility.
        if (panel != bgmVoiceCutView) {
            panel.visibility = View.INVISIBLE
        }
        val translation =
            ObjectAnimator.ofFloat(panel, "translationY", panel.height.toFloat(), 0f)
        translation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The panel becomes visible only once the offset is applied, so it never flashes
                // at its final place.
                panel.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                if (voiceEffectView?.contentView == panel) {
                    // The layout adjustment runs only the first time. Data loading and recycler
                    // binding run after every slide-in of the voice effect panel.
                    if (!voiceEffectLaidOut) {
                        voiceEffectLaidOut = true
                        ViewUtils.adjustLayout(voiceEffectView?.contentView, false)
                    }
                    voiceEffectView?.let {
                        it.loadData()
                        it.bindRecyclerView(it.contentView.voiceEffectRv)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        translation.duration = 300L
        translation.start()
    }

    /**
     * 更新SSZStickerContainer大小
     */
    fun updateLayoutSize(w: Int, h: Int) {
        // Sizes the sticker container to the video frame inside the UI area from adaptRegion.
        // Without an adaptRegion the sizes stay as they are, but the posted task below still runs.
        val sticker = stickerContainer
        var adaptRegion: AdaptRegion? = null
        viewModel?.let {
            adaptRegion = it.adaptRegion
        }
        sticker.adaptRegion = adaptRegion
        adaptRegion?.let {
            sticker.uiWidth = it.uiWidth
            sticker.uiHeight = it.uiHeight
            val videoRatio: Float = 1.0f * w / h
            val uiRatio: Float = 1.0f * it.uiWidth / it.uiHeight
            var realWidth = it.uiWidth
            var realHeight = it.uiHeight
            var topMargin = 0
            var leftMargin = 0
            // A wider video keeps the full width. For example, UI 1080x1920 (ratio 0.5625) and
            // video 1080x1080 (ratio 1.0) give realHeight 1080 and topMargin (1920 - 1080) / 2 =
            // 420.
            if (videoRatio > uiRatio) {
                //裁剪了
                realHeight = (realWidth / videoRatio).toInt()
                topMargin = (it.uiHeight - realHeight) / 2
                leftMargin =
                    (androidx.appcompat.c.z(stickerContainer.context) - realWidth) / 2
            } else {
                //缩小了
                realWidth = (realHeight * videoRatio).toInt()
                leftMargin = (it.uiWidth - realWidth) / 2
            }

            // 根据比例设置SSZStickerContainer大小，与播放器一致
            val layoutParams =
                sticker.stickerContainer.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = realWidth
            layoutParams.height = realHeight
            layoutParams.leftMargin = leftMargin
            layoutParams.topMargin = topMargin
            // The host keeps the margins in halfUiWidth and halfUiHeight and the frame size in
            // containerWidth and containerHeight.
            sticker.halfUiWidth = leftMargin
            sticker.halfUiHeight = topMargin
            sticker.containerWidth = realWidth
            sticker.containerHeight = realHeight

            sticker.stickerContainer.layoutParams = layoutParams
            // The guide line view is sized to the whole UI area, not the fitted frame.
            sticker.mediaPickEditLineView.updateSize(it.uiWidth, it.uiHeight)
            val stickerViewModel = sticker.stickerViewModel
            val layerMsg = MediaPickLayerMsg(
                realWidth, realHeight, leftMargin, topMargin,
                it.uiWidth, it.uiHeight
            )
            androidx.appcompat.view.menu.c.k(
                "updateStickerRelatedUIInfo : containerWidth  = ", realWidth,
                " ; containerHeight = ", realHeight, "SSZStickerViewModel"
            )
            // Stored by the sticker view model's job id, replacing any earlier message for the
            // same job.
            EditPageManager.getInstance().layerMsgMap[stickerViewModel.jobId] = layerMsg
        }
        sticker.stickerContainer.post(androidx.core.widget.d(sticker, 17))
        Logger2.d(
            "SSZStickerEditView",
            "addStickerView : width = $w ; height = $h"
        )
        Logger2.d(
            "SSZEditPanelContainerView",
            "updateLayoutSize: width = "
                    + w + ";height = " + h + " "
        )
    }

    fun setSelectedVoiceEffect(selected: Int) {
        // The panel is built first if needed, so a selection can be set before it is shown.
        ensureVoiceEffectPanel()
        voiceEffectView?.contentView?.setSelectedItem(selected)
    }

    override fun onMusicCutClick(musicInfo: MusicInfo) {
        // Set before anything else, so back on the music panel is blocked from now on.
        bgmPanelShown = true
        // The trim view is built once, with its audio play controller and trim action.
        if (bgmVoiceCutView == null) {
            val cutView = BGMVoiceCutView(context, null)
            bgmVoiceCutView = cutView
            addPanel(cutView)
            bgmVoiceCutView?.setAudioPlayController(BgmAudioPlayController(this))
            bgmVoiceCutView?.setTrimAction(BgmTrimAction(this))
        }
        if (viewModel != null) {
            // Both duration limits use the BGM duration in V2 export mode and the video duration
            // in ms otherwise. The minimum trim length comes from the view model.
            bgmVoiceCutView?.setData(
                musicInfo,
                viewModel!!.getBgmDuration(musicInfo),
                viewModel!!.getAudioProgress(musicInfo),
                false,
                if (viewModel!!.shouldExportMultipleMediaFilesV2()) viewModel!!.getBgmDuration(
                    musicInfo
                ) else viewModel!!.videoMsDuration,
                viewModel!!.trimMinSecondDuration,
                if (viewModel!!.shouldExportMultipleMediaFilesV2()) viewModel!!.getBgmDuration(
                    musicInfo
                ) else viewModel!!.videoMsDuration
            )
        }
        // The music panel slides out with the trim view as nextPanel and showMenuAfter false.
        slideOutPanel(musicPanel, bgmVoiceCutView, false)
        viewModel?.reportMusicCutClick(musicInfo)
    }

    // For SSZDraftMultipleEditActivity
    /** The page's name for [needReleaseFilterPanel]: the album changed, so the filter panel is made anew. */
    var albumChanged: Boolean
        get() = needReleaseFilterPanel
        set(value) {
            // Setting it to true makes the next state 9 release the filter panel and build a new
            // one.
            needReleaseFilterPanel = value
        }

    // For SSZSinglePictureSingleEditPageFragmentV2
    /** The page's view model, as set by setViewModel. */
    val pageViewModel: SSZEditPageViewModel?
        get() = viewModel
}
