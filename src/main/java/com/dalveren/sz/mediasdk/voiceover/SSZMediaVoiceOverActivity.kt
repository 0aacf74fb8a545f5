/*
 * Runs the voice-over recording screen. It inflates its own layout and builds a single-video or
 * multi-video repository from the launch intent. It then wires the player, recorder, top bar and
 * tool panel to an SSZVoiceOverViewModel. If initViews cannot build a repository, the activity
 * finishes; otherwise onCreate attaches the player and fills the panel from the same view model
 * state. Stopping a take updates the data source, the panel highlight and the player's voice-over
 * list together. Back either saves and finishes or asks for confirmation, and releaseResources
 * tears everything down once and sends the exit report.
 */
package com.dalveren.sz.mediasdk.voiceover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.live.livewrapper.datastore.StringHelper
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData
import com.dalveren.sz.mediasdk.databinding.ActivityVoiceOverBinding
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.event.VoiceOverResultEvent
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.trim.MediaTrimHighlightView
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.trim.utils.TrimUtils
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.StickerMaskPathUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediasdk.voiceover.bean.VoiceOverBean
import com.dalveren.sz.mediasdk.voiceover.compat.MultiVideoEntity
import com.dalveren.sz.mediasdk.voiceover.compat.MultiVideoRepository
import com.dalveren.sz.mediasdk.voiceover.compat.OneVideoEntity
import com.dalveren.sz.mediasdk.voiceover.compat.OneVideoRepository
import com.dalveren.sz.mediasdk.voiceover.compat.VoiceOverRepository
import com.dalveren.sz.mediasdk.voiceover.extension.toHighlightData
import com.dalveren.sz.mediasdk.voiceover.track.MultiVideoTrackPresenter
import com.dalveren.sz.mediasdk.voiceover.track.VoiceOverTrackPresenter
import com.dalveren.sz.mediasdk.voiceover.view.SSZVoiceOverToolPanel
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog
import com.dalveren.sz.picuploadsdk.PlayerPositionUtils
import com.dalveren.sz.player.component.PlayerComponent
import com.dalveren.sz.player.component.PlayerControlEvent
import com.dalveren.sz.player.controller.ControllerComponent
import com.dalveren.sz.sspeditor.SSPEditorThumbnailGenerator
import com.dalveren.sz.sszplayer.SSZPlayerConfig
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.greenrobot.eventbus.EventBus
import java.io.File

class SSZMediaVoiceOverActivity : EditPageBaseActivity() {

    /**
     * Built on first access by inflating the layout and checking the three required views in
     * order. missingId always holds the id of the view being looked up, so if a lookup returns
     * null the exception names that view. The root is cast to LinearLayout, so the layout's root
     * must be one.
     */
    val binding: ActivityVoiceOverBinding by lazy {
        val view = layoutInflater.inflate(R.layout.media_sdk_activity_voice_over_new, null, false)
        // Id of the first required view that could not be found
        var missingId = R.id.tool_panel_view
        val toolPanelView = view.findViewById<SSZVoiceOverToolPanel>(R.id.tool_panel_view)
        if (toolPanelView != null) {
            missingId = R.id.trim_top_view
            val trimTopView = view.findViewById<MediaTrimTopView>(R.id.trim_top_view)
            if (trimTopView != null) {
                missingId = R.id.video_container
                val videoContainer = view.findViewById<FrameLayout>(R.id.video_container)
                if (videoContainer != null) {
                    return@lazy ActivityVoiceOverBinding(
                        view as LinearLayout,
                        toolPanelView,
                        trimTopView,
                        videoContainer
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    /**
     * Instantiated directly by the factory rather than fetched from a ViewModelStore, so this
     * instance lives only as long as this activity object.
     */
    val viewModel by lazy {
        ViewModelProvider.AndroidViewModelFactory(application).create(
            SSZVoiceOverViewModel::class.java
        )
    }
    /**
     * Built lazily with this activity; initViews sets its output directory and the recorder
     * callback that ends a take.
     */
    val recordHelper by lazy { VoiceOverRecordHelper(this) }

    /**
     * Null until onCreate copies viewModel.track into it; the back and exit reports read it.
     */
    var voiceOverTrack: VoiceOverTrackPresenter? = null
    var lastSeekPosition: Long = -1

    /**
     * Guards releaseResources so the teardown reached from onPause (when finishing) and from
     * onDestroy runs only once.
     */
    var isReleased = false

    /**
     * Interaction flags that releaseResources reads into the exit report.
     */
    val voiceOverData = VoiceOverBean()

    override fun getJobId(): String {
        return super.getJobId()
    }

    override fun isFullScreenMode(): Boolean {
        return false
    }

    /**
     * Player setup reads viewModel.repository and startPosition. When the repository is missing,
     * it falls back to no trim component and an empty data source list. Autoplay and looping are
     * off and sound is on, so the player starts paused at startPosition.
     */
    override fun buildPlayerConfig(): SSZBusinessPlayerConfig {
        val builder = SSZBusinessPlayerConfig.Builder()
        builder.setVideoContainer(binding.videoContainer)
        builder.setLifecycle(lifecycle)
        builder.autoPlay = false

        // A cover component is added only when the current session supplies a cover path.
        val coverComponent = viewModel.currentSession()?.coverPath()?.let { coverPath ->
            PlayerComponent(this).apply { setCoverPath(coverPath) }
        }
        val controlComponent = PlayerControlEvent(this)
        controlComponent.setControlEventListener(PlayerControlListener(this))
        // The trim component comes from the repository and reports back through
        // TrimComponentCallback.
        val trimComponent = viewModel.repository?.trimComponent()?.also {
            it.callback = TrimComponentCallback(this)
        }
        // listOfNotNull drops whichever of the cover or trim components were not created; the
        // control component is always included.
        builder.setComponentList(
            listOfNotNull<ControllerComponent>(coverComponent, controlComponent, trimComponent)
        )
        builder.setDataSources(viewModel.repository?.dataSources() ?: ArrayList())
        builder.startPosition = viewModel.startPosition
        builder.loopMode = false
        builder.mute = false
        return builder.build()
    }

    /**
     * Sets the content view and observers first, then checks preconditions in order. Each failed
     * check finishes the activity and returns, leaving viewModel.repository unset.
     */
    override fun initViews() {
        val contentView = binding.root
        setContentView(contentView)

        // 设置 Android 底部导航栏的背景色
        this.window.navigationBarColor = resources.getColor(R.color.media_sdk_black)

        // Registered before the early-return checks, so the observers exist even when the activity
        // finishes below.
        viewModel.voiceOverListData.observe(this, DataListObserver(this))
        viewModel.keepVoiceData.observe(this) { onKeepVoiceToggled(it) }

        // No media job is active, so there is nothing to voice over.
        if (SSZMediaManager.getInstance().mediaJobCount <= 0) {
            Logger2.d(TAG, "mediaJobCount <= 0 return!!")
            finish()
            return
        }

        val bundle = intent.extras
        if (bundle == null) {
            Logger2.d(TAG, "bundle is null return!!")
            finish()
            return
        }

        var viewModelInit = false
        // The is_multi_video extra picks which entity, repository and track presenter are built;
        // when it is absent, single-video mode is used.
        val isMultipleVideo = bundle.getBoolean("is_multi_video", false)
        Logger2.d("SSZVoiceOverViewModel", "init, isMultipleVideoFeatures: $isMultipleVideo")
        var repository: VoiceOverRepository? = null
        if (isMultipleVideo) {
            // Multi-video mode needs a global config with a non-empty jobId whose compose entity
            // EditPageManager knows; any missing link leaves multiVideoEntity null.
            val globalConfig = bundle.getParcelable("global_config") as SSZMediaGlobalConfig?
            val multiVideoEntity: MultiVideoEntity? = if (globalConfig == null) {
                Logger2.w("VoiceOverMultiVideoEntity", "create, globalConfig is null")
                null
            } else {
                val jobId = globalConfig.jobId
                if (jobId.isNullOrEmpty()) {
                    Logger2.w("VoiceOverMultiVideoEntity", "create, jobId: $jobId, isNullOrEmpty")
                    null
                } else {
                    val composeEntity = EditPageManager.getInstance().getComposeEntity(jobId)
                    if (composeEntity != null) {
                        MultiVideoEntity(jobId, composeEntity)
                    } else {
                        Logger2.w("VoiceOverMultiVideoEntity", "create, entity is null")
                        null
                    }
                }
            }
            if (multiVideoEntity != null) {
                repository = MultiVideoRepository(multiVideoEntity)
            }
        } else {
            // The safe cast yields null both when the extra is absent and when it has another
            // type.
            val mediaEntity = bundle.get("media_entity") as? MediaEditBottomBarEntity
            val oneVideoEntity: OneVideoEntity? = if (mediaEntity == null) {
                Logger2.d("VoiceOverOneVideoEntity", "create, entity is null!!")
                null
            } else {
                val trimmerEntity = mediaEntity.trimmerEntity
                var trimVideoParams: TrimVideoParams? = trimmerEntity?.trimVideoParams
                // Without existing trim params, new ones are made pointing at the media path and
                // stored back on the trimmer entity, if there is one.
                if (trimVideoParams == null) {
                    trimVideoParams = TrimVideoParams()
                    trimmerEntity?.trimVideoParams = trimVideoParams
                    trimVideoParams.videoPath = mediaEntity.path
                }
                // Resets the normalized selection to the whole clip, 0.0 to 1.0, before TrimUtils
                // fills the params from the video path.
                trimVideoParams.setNormalizedMinValue(0.0)
                trimVideoParams.setNormalizedMaxValue(1.0)
                TrimUtils.setupTrimVideoParams(trimVideoParams, trimVideoParams.videoPath)
                // An empty or reversed range is rejected; for example, chooseLeftTime 5000 with
                // chooseRightTime 5000 gives no entity.
                if (trimVideoParams.chooseLeftTime >= trimVideoParams.chooseRightTime) {
                    Logger2.d(
                        "VoiceOverOneVideoEntity",
                        "setupTrimmerEntity  trimVideoParams illegal range: " +
                            trimVideoParams.chooseLeftTime + '-' +
                            trimVideoParams.chooseRightTime + " return!!"
                    )
                    null
                } else {
                    OneVideoEntity(mediaEntity, trimVideoParams)
                }
            }
            if (oneVideoEntity != null) {
                repository = OneVideoRepository(oneVideoEntity)
            }
        }
        if (repository == null) {
            Logger2.d("SSZVoiceOverViewModel", "repository is null!!")
        } else {
            // The repository, mode flag, keep-video state, initialized data source and track
            // presenter are all set here; viewModelInit records that this happened.
            viewModel.repository = repository
            viewModel.isMultipleVideoFeatures = isMultipleVideo
            val session = repository.session()
            Logger2.d(
                "SSZVoiceOverViewModel",
                "\u521d\u59cb\u5316\uff0cstart: " + viewModel.startPosition + ", end: " + viewModel.endPosition
            )
            viewModel.keepVideoState = SSZVoiceOverViewModel.KeepVideoState(session.isKeepVideo())
            repository.dataSource().init()
            viewModel.track = if (isMultipleVideo) {
                MultiVideoTrackPresenter(session)
            } else {
                VoiceOverTrackPresenter(session)
            }
            viewModelInit = true
        }

        if (!viewModelInit) {
            Logger2.d(TAG, "viewModel init fail return!!")
            finish()
            return
        }

        // Takes are written under the job's path with a trailing separator. When the recorder
        // fires its callback, the take is stopped at the player's current position, or at 0
        // without a player.
        viewModel.currentSession()?.let { session ->
            recordHelper.outputDir = StickerMaskPathUtils.getJobPath(session.jobId()) + File.separator
            recordHelper.recorder().callback = {
                stopRecording(player?.currentPosition ?: 0L)
            }
        }
    }

    /**
     * Session-dependent setup below is skipped when there is no current session.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.repository?.attachPlayer(this.player)

        if (viewModel.currentSession() != null) {
            val player = this.player
            player?.let {
                it.autoPlay = false
                // Listeners are attached and playback paused, so the screen opens on a still
                // frame.
                it.eventListener = PlayerEventListener(this)
                it.businessListener = PlayerBusinessListener(this)
            }
            player?.pause()
        }

        // 初始化顶部浮层
        binding.trimTopView.also {
            it.tvTitle.text = ConfigCenter.getString(R.string.media_sdk_title_voiceover)
            it.tvTitle.isVisible = true
            // The top bar shows only the title and a done action; TrimTopCallback receives its
            // events.
            it.showDoneOnly()
            it.setMediaTopViewCallback(TrimTopCallback(this))
        }

        // 初始化底部bar
        toolPanel.also { panel ->
            viewModel.currentSession()?.let { session ->
                panel.updateOriginalSoundCheckBox(
                    session.isOriginalSound(),
                    session.isKeepVideo()
                )
                panel.setup(viewModel)
                panel.setEventListener(ToolPanelEventListener(this))
                panel.setItemClickListener(ToolPanelItemClickListener(this))
                panel.setFrameViewListener(ToolPanelFrameViewListener(this))
                panel.setDataFetcher(ToolPanelDataFetcher(this))

                // The panel's progress starts at startPosition, flagged by whether a voice-over
                // already covers that position.
                val startPosition = viewModel.startPosition
                panel.onProgressUpdate(
                    startPosition,
                    findVoiceoverData(startPosition) != null,
                    false,
                )
            }
        }

        // Seeds both LiveData values, so the observers from initViews refresh the list and apply
        // the keep-voice volumes. Keep-voice defaults to true without a session.
        viewModel.let { viewModel ->
            viewModel.voiceOverList().also(viewModel.voiceOverListData::setValue)
            viewModel.keepVoiceData.setValue(viewModel.currentSession()?.isKeepVideo() ?: true)
        }

        // Keeps the presenter for the back and exit reports and starts it.
        voiceOverTrack = viewModel.track
        voiceOverTrack?.start()
    }

    /**
     * Applies the keep-original-sound choice to the player. When true, the video track gets the
     * session volume (1.0 without a session) and stitched BGM gets its own volume; when false,
     * both get 0. The player wrapper id selects the API: named tracks for a null or ordinary id,
     * original or indexed volumes for SSP_MULT/ ids.
     */
    private fun onKeepVoiceToggled(value: Boolean) {
        Logger2.d(TAG, "keepVoiceToggle  value:" + value)
        toolPanel.updateKeepVideoCheckBox(value)
        val session = viewModel.currentSession()

        when (val key = player?.playerWrapper?.id) {
            null -> {
                player?.setVolume(
                    "TRACK_VIDEO",
                    if (value) session?.volume() ?: 1.0f else 0.0f
                )
                val audio = session?.stitchAudio()
                // BGM volume is changed only when the session has stitched audio with a non-empty
                // stitch id.
                if (session != null && audio != null && !StringHelper.isEmpty(audio.stitchId)) {
                    player?.setVolume(
                        "TRACK_BGM",
                        if (value) session.bgmVolume() else 0.0f
                    )
                }
            }
            else -> {
                if (key.startsWith("SSP_MULT/")) {
                    val task =
                        JobUtils.getMultipleVideoConfig(jobId)
                    with(task) {
                        Logger2.d(
                            "SSZBusinessFeaturesUtils",
                            " isSupportMultipleVideo : $isSupportMultipleVideo"
                        )
                        // Indexed tracks are used only when the job supports multiple videos and
                        // the feature toggle is on. Otherwise the original-sound volume is set and
                        // BGM is set by track name.
                        if (!isSupportMultipleVideo ||
                            ShopeeApplication.get().appComponent?.featureToggleManager()
                                ?.isEnabled("4fd6d8a98115e8a315e4ac41615de1007b4e71198549efd52d87efd8e5457abd") != true
                        ) {
                            player?.setOriginalVolume(
                                if (value) session?.volume() ?: 1.0f else 0.0f,
                            )
                            val audio = session?.stitchAudio()
                            if (session != null && audio != null && !StringHelper.isEmpty(audio.stitchId)) {
                                player?.setVolume(
                                    "TRACK_BGM",
                                    if (value) session.bgmVolume() else 0.0f
                                )
                            }
                        } else {
                            // Track 0 takes the video volume and track 1 the BGM volume, which
                            // falls back to 0 without a session; value false sets both to 0.
                            player?.setTrackVolume(
                                0,
                                if (value) session?.volume() ?: 1.0f else 0.0f,
                            )
                            player?.setTrackVolume(
                                1,
                                if (value) session?.bgmVolume() ?: 0.0f else 0.0f
                            )
                        }
                    }
                } else {
                    player?.setVolume(
                        "TRACK_VIDEO",
                        if (value) session?.volume() ?: 1.0f else 0.0f
                    )
                    val audio = session?.stitchAudio()
                    if (session != null && audio != null && !StringHelper.isEmpty(audio.stitchId)) {
                        player?.setVolume(
                            "TRACK_BGM",
                            if (value) session.bgmVolume() else 0.0f
                        )
                    }
                }
            }
        }
    }

    /**
     * Snapshot for the panel's idle state: whether the list is empty, whether a take is running,
     * and whether playback is at its end. Reaching endPosition counts as the end; for example,
     * position 10000 with endPosition 10000 gives true without asking PlayerPositionUtils. A
     * missing player counts as position 0.
     */
    fun buildToolPanelState() = SSZVoiceOverToolPanel.IdleState(
        viewModel.voiceOverList().isEmpty(),
        recordHelper.isRecording(),
        if ((player?.currentPosition ?: 0L) >= viewModel.endPosition) {
            true
        } else {
            PlayerPositionUtils.isAtEnd(
                player?.currentPosition ?: 0L,
                player,
            )
        },
    )

    /**
     * Reports the back click, then stops any running take. If the data source then holds nothing,
     * it saves and finishes; otherwise it pauses and shows the discard confirmation.
     */
    fun handleBackAction() {
        if (viewModel.currentSession() != null) {
            voiceOverTrack?.let { track ->
                val jobIdResult = track.session.jobId().let(JobUtils::getBusinessId)
                val pageType = TrackUtils.getSessionId()
                val reporter = TrackReporter.instance
                val businessId = TrackUtils.businessIdToInt(jobIdResult)
                val jobId = track.session.jobId()
                val composeJobId = track.session.jobId()
                // The content type is photo only for a multi-photo compose entity; otherwise it is
                // video.
                val multiPhotoPost = composeJobId
                    ?.let { EditPageManager.getInstance().getComposeEntity(it) }
                    ?.isMultiPhotoPost ?: false
                reporter.reportBackClick(
                    businessId,
                    "voiceover_edit_page",
                    pageType,
                    jobId,
                    "",
                    if (multiPhotoPost) "photo" else "video"
                )
            }
        }
        // Stopping first sends the current take through createVoiceoverData before hasData is
        // checked.
        if (recordHelper.isRecording()) {
            stopRecording(player?.currentPosition ?: 0L)
        }
        // A missing repository or data source counts as having no data.
        val hasVoiceOverData = viewModel.repository?.dataSource()?.hasData() ?: false
        if (!hasVoiceOverData) {
            val buildResult = viewModel.buildResult()
            saveAndFinish(buildResult)
            return
        }

        // Playback pauses while ConfirmDialog, with ConfirmCallback, handles the user's choice.
        player?.pause()
        val customDialog = ConfirmDialog()
        customDialog.show(this, ConfirmCallback(this))

        if (viewModel.currentSession() != null) {
            voiceOverTrack?.let {
                it.reporter().reportDiscardDialogShow(
                    it.session.jobId(),
                    it.session.sessionType(),
                )
            }
        }
    }

    /**
     * System back runs the same path as the base class's back-key hook.
     */
    override fun onBackPressed() {
        handleBackAction()
    }

    /**
     * Returns true so the base class treats the key as handled after handleBackAction runs.
     */
    override fun isBackKeyConsumed(): Boolean {
        handleBackAction()
        return true
    }

    override fun initListeners() {}

    override fun initData() {}

    /**
     * The forceRelease flag is ignored; the shared teardown runs once either way.
     */
    override fun releaseResources(forceRelease: Boolean) = releaseResources()

    /**
     * Pushes the top bar down by the notch margin; the params are reassigned so the new margin is
     * applied.
     */
    override fun onNotchAdapted(notchProperty: NotchProperty) {
        val notchInfo = androidx.appcompat.resources.a.b(this, notchProperty)
        val layoutParams = binding.trimTopView.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = notchInfo.marginTop
        binding.trimTopView.layoutParams = layoutParams
    }

    /**
     * When finishing, this frees the recorder and repository before onDestroy; isReleased then
     * makes the later call return at once.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            releaseResources()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    /**
     * Stops any running take, stops and releases the audio capture, and resets the frame view. It
     * then reads the session flag and a copy of the voice-over list before the repository is
     * released and cleared. Only when a session existed is the exit report sent.
     */
    fun releaseResources() {
        if (isReleased) {
            return
        }

        isReleased = true
        val recorder = recordHelper.recorder()
        Logger2.d("g", "notify onDestroy")
        if (recorder.isRecording) {
            recorder.stopRecord()
            recorder.isRecording = false
        }
        // The AudioRecord is released and the reference cleared, so this block runs at most once
        // per capture.
        val audioCapture = recorder.audioCapture
        if (audioCapture != null) {
            audioCapture.stop()
            audioCapture.audioRecord.release()
            recorder.audioCapture = null
        }
        toolPanel.resetFrameView()

        Logger2.d(
            "SSZVoiceOverViewModel",
            "release, isMultipleVideoFeatures: " + viewModel.isMultipleVideoFeatures
        )
        // Read before the repository is released, for the exit report below.
        val hasSession = viewModel.currentSession() != null
        val exitDataList = viewModel.repository?.dataSource()?.dataList()?.toList() ?: emptyList()
        viewModel.repository?.release()
        viewModel.repository = null
        // Multi-video mode also cancels pending thumbnail generation.
        if (viewModel.isMultipleVideoFeatures) {
            SSPEditorThumbnailGenerator.cancelAllThumbnailGeneration()
        }

        if (!hasSession) {
            return
        }
        val tsBusinessVoiceOverHonorApplyTrack = JsonObject().apply {
            addProperty("stopped_video", voiceOverData.stoppedVideo)
            addProperty("played_video", voiceOverData.playedVideo)
            // moved_focus_frame is reported as false in every case.
            addProperty("moved_focus_frame", false)
            addProperty("moved_slider", voiceOverData.movedSlider)
        }

        voiceOverTrack?.let { track ->
            val nums = exitDataList
            val reporter = track.reporter()
            val jobId = track.session.jobId()
            val sessionType = track.session.sessionType()
            val timeOffset = track.session.timeOffset()
            val voiceOverList = JsonArray()
            // Times are made relative to the session: with timeOffset 2000, an item from 5000 to
            // 8000 is reported as 3000 to 6000.
            for (item in nums) {
                voiceOverList.add(JsonObject().apply {
                    addProperty("start_time", item.data.startMillTime - timeOffset)
                    addProperty("end_time", item.data.endMillTime - timeOffset)
                    addProperty("is_undo", item.isUndo)
                    addProperty("in_video", item.inVideo)
                })
            }
            reporter.reportVoiceOverExit(
                jobId,
                tsBusinessVoiceOverHonorApplyTrack,
                sessionType,
                voiceOverList,
            )
        }
    }

    /**
     * With a null result the activity just finishes. In multi-video mode the list goes onto the
     * job's compose entity, and keep-voice is written only when that entity uses video sound.
     * has_edit is then returned with RESULT_OK. In single-video mode the event is posted on the
     * default EventBus instead.
     */
    fun saveAndFinish(result: VoiceOverResultEvent?) {
        Logger2.d(
            TAG,
            "saveAndFinish, isMultipleVideoFeatures: ${viewModel.isMultipleVideoFeatures}, result: $result",
        )
        result?.let { data ->
            if (viewModel.isMultipleVideoFeatures) {
                val manager = EditPageManager.getInstance()
                val voiceoverList = data.voiceoverList
                val keepVoice = data.keepVoice
                val entity = manager.getComposeEntity(jobId)
                if (entity != null) {
                    entity.setVoiceoverList(voiceoverList)
                    if (entity.audioAttribute.isUseVideoSound) {
                        entity.audioAttribute.setKeepVideoSound(keepVoice)
                    }
                }
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("has_edit", true)
                    },
                )
            } else {
                EventBus.getDefault().post(data)
            }
        }
        finish()
    }

    /**
     * The voice-over segment covering the given time, or null when there is none or no repository.
     */
    fun findVoiceoverData(positionMillis: Long): SSZMediaVoiceoverData? {
        return viewModel.repository?.dataSource()?.dataAt(positionMillis)
    }

    /**
     * Ends the current take at progress. It pauses and unmutes the player, sets the record's end,
     * marks the helper stopped and queues finishRecording as a Runnable. If the data source turns
     * the record into voice-over data, the panel highlight and the player's voice-over list are
     * updated; the panel returns to idle either way.
     */
    fun stopRecording(progress: Long) {
        Logger2.i(TAG, "stopRecordingInternal, progress: $progress")

        player?.pause()
        player?.setMute(false)

        val helper = recordHelper
        val record = helper.currentRecord
        if (record != null) {
            record.endProgress = progress
        }
        // The local record keeps the take for createVoiceoverData after currentRecord is cleared.
        helper.currentRecord = null
        helper.isStopped.set(true)
        bolts.k.c(Runnable { helper.finishRecording() })

        viewModel.repository?.dataSource()?.createVoiceoverData(record)?.let { recordResult ->
            val panel = toolPanel
            val startPosition = viewModel.startPosition
            val endPosition = viewModel.endPosition
            // Clamp the recorded range to the video range and convert it to percentages
            val duration = (endPosition - startPosition).toFloat()
            // Example: start 1000, end 11000 and a take from 500 to 6000 give duration 10000, a
            // start clamped to 1000 (0.0) and an end of 0.5.
            val startPercent = (recordResult.startMillTime.coerceAtLeast(startPosition) - startPosition) / duration
            val endPercent = (recordResult.endMillTime.coerceAtMost(endPosition) - startPosition) / duration
            panel.updateLastRange(MediaTrimHighlightView.Pair2(startPercent, endPercent))

            player?.let {
                val highlightData = recordResult.toHighlightData()
                // The highlight always goes into the player config's list, but into the live
                // player only when the wrapper is attached to this player.
                val config = it.config as SSZPlayerConfig
                config.voiceOverDataList.add(highlightData)
                val wrapper = it.playerWrapper
                if (wrapper.isAttached(it)) {
                    wrapper.player.addVoiceOverData(highlightData)
                }
            }
        }

        toolPanel.applyIdleState(buildToolPanelState())
    }

    /**
     * True when the player reports the end or the target passes endPosition; for example, 12000
     * against endPosition 11000 is finished.
     */
    fun isPlaybackFinished(targetPosition: Long): Boolean {
        return PlayerPositionUtils.isAtEnd(
            targetPosition,
            player
        ) || targetPosition >= viewModel.endPosition
    }

    /**
     * Reading this builds the binding if it has not been built yet.
     */
    val toolPanel: SSZVoiceOverToolPanel
        get() = binding.toolPanelView

    companion object {
        private const val TAG = "SSZMediaVoiceOverActivity"
    }
}
