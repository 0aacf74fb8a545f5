/*
 * Hosts the screen where effects are applied to a trimmed clip: the user picks an effect while the
 * video plays, and it is recorded at the current play position. Each pick is appended to the view
 * model's selected list, then redrawn as colored ranges on the frame strip and pushed to the
 * player through updateMask. The activity and its player callbacks share state held in the view
 * model: startPosition and endPosition bound playback, and mNeedStopAtEnd decides whether reaching
 * the end pauses or loops back. Until the first frame renders, the frame gesture area and effect
 * picker stay disabled. Leaving either writes the selected list into the job's compose entity or
 * discards it, and returns a has_edit result.
 */
package com.dalveren.sz.mediasdk.effects.multiple

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.databinding.MediaSdkActivityEffectBinding
import com.dalveren.sz.mediasdk.editpage.EditPageViewModelFactory
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.effects.SSZEffectSelectView
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectData
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectEntity
import com.dalveren.sz.mediasdk.effects.EffectListUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchManager
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewUtils
import com.dalveren.sz.mediasdk.trim.MediaTrimHighlightView
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView
import com.dalveren.sz.mediasdk.voiceover.SSZVoiceoverMediaFrameView
import com.dalveren.sz.mediasdk.voiceover.MultiVideoThumbnailRunnable
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog
import com.dalveren.sz.sspeditor.SSPEditorThumbnailGenerator
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sszplayer.listeners.PlayerListener
import androidx.lifecycle.Lifecycle
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent
import com.dalveren.sz.mediasdk.voiceover.bean.VoiceoverParams
import com.dalveren.sz.picuploadsdk.PlayerTimeUtils
import com.dalveren.sz.mediasdk.util.ConfigUtils
import com.dalveren.sz.player.component.PlayerComponent
import com.dalveren.sz.player.component.PlayerControlEvent
import com.dalveren.sz.player.controller.ControllerComponent
import com.dalveren.sz.player.business.listeners.VideoBusinessListener
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

class SSZMultipleEffectActivity : EditPageBaseActivity(){
    /**
     * Built lazily from the page name, job id and media config, with a default
     * SSZMediaGlobalConfig when the config is null. ViewModelProvider returns the same instance on
     * every access through this activity.
     */
    val viewModel: SSZEffectPageViewModel by lazy {
        val factory = EditPageViewModelFactory(
            pageName,
            mJobId,
            mediaConfig ?: SSZMediaGlobalConfig()
        )
        ViewModelProvider(this, factory).get(SSZEffectPageViewModel::class.java)
    }

    // Binds the layout's views; throws when a required view is missing
    val binding: MediaSdkActivityEffectBinding by lazy {
        // Each lookup below first sets missingId to the view about to be checked, so the exception
        // names the first view that is absent. iv_undo must exist but is not passed to the
        // binding. The root must be a LinearLayout or the cast throws.
        val rootView = layoutInflater.inflate(R.layout.media_sdk_activity_effect, null, false)
        var missingId = R.id.effect_frame_gesture
        val effectFrameGesture = rootView.findViewById<View>(R.id.effect_frame_gesture)
        if (effectFrameGesture != null) {
            missingId = R.id.effect_frame_view
            val effectFrameView = rootView.findViewById<SSZVoiceoverMediaFrameView>(R.id.effect_frame_view)
            if (effectFrameView != null) {
                missingId = R.id.effect_top_view
                val effectTopView = rootView.findViewById<MediaTrimTopView>(R.id.effect_top_view)
                if (effectTopView != null) {
                    missingId = R.id.iv_undo
                    if (rootView.findViewById<AppCompatImageView>(R.id.iv_undo) != null) {
                        missingId = R.id.ll_undo
                        val llUndo = rootView.findViewById<LinearLayout>(R.id.ll_undo)
                        if (llUndo != null) {
                            missingId = R.id.tv_remind_tip
                            val tvRemindTip = rootView.findViewById<TextView>(R.id.tv_remind_tip)
                            if (tvRemindTip != null) {
                                missingId = R.id.tv_undo
                                val tvUndo = rootView.findViewById<TextView>(R.id.tv_undo)
                                if (tvUndo != null) {
                                    missingId = R.id.video_container
                                    val videoContainer = rootView.findViewById<FrameLayout>(R.id.video_container)
                                    if (videoContainer != null) {
                                        missingId = R.id.view_effect_select
                                        val viewEffectSelect = rootView.findViewById<SSZEffectSelectView>(R.id.view_effect_select)
                                        if (viewEffectSelect != null) {
                                            return@lazy MediaSdkActivityEffectBinding(rootView as LinearLayout,
                                                effectFrameGesture, effectFrameView, effectTopView, llUndo,
                                                tvRemindTip, tvUndo, videoContainer, viewEffectSelect)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Set from viewModel.track in initEffectView; every call through it is null-safe, so tracking
     * is skipped if init never got that far.
     */
    var effectTrack: EffectTrack? = null



    companion object {
        private const val TAG = "SSZMultipleEffectActivity"
    }

    /**
     * The content view is set before the job count check, so a finish with no media jobs still has
     * a layout attached.
     */
    override fun setupContentView() {
        Logger2.log(TAG, "setupContentView")
        setContentView(binding.root)
        window.navigationBarColor = resources.getColor(R.color.media_sdk_black)
        if(SSZMediaManager.getInstance().mediaJobCount <= 0){
            Logger2.log(TAG,"finish : mediaJobCount <= 0")
            finish()
            return
        }

    }

    override fun initEffectView(){
        binding.viewEffectSelect.setEffectActionListener(object : SSZEffectSelectView.EffectActionListener {
            // Records a new effect starting at the current play position and lasting the model's
            // effectTime. For example, at 2000 ms with effectTime 500, the data spans 2000 to
            // 2500. Nothing is added within 10 ms of the end, but the key event below is reported
            // either way.
            override fun onEffectClick(entity: SSZTransitionEffectEntity,position: Int) {
                if(entity.transitionEffectModel == null){
                    Logger2.log(TAG,"select effect fail!   entity = null or TransitionEffectModel = null")
                    return
                }

                Logger2.log(TAG,"select effect")

                viewModel.lastSelectEffectPos = position

                val currentTime = videoPlayer?.currentPosition ?: 0L
                if (!isAtOrPastEnd(currentTime + 10)) {
                    val startTime = currentTime
                    val endTime = currentTime + entity.transitionEffectModel.effectTime
                    val data = SSZTransitionEffectData(entity, startTime, endTime)
                    Logger2.log(TAG,"SSZTransitionEffectData : "+data)
                    viewModel.mSelectEffectsList.add(data)
                    // Refreshes undo, highlights and player effects before playback resumes, so
                    // the new effect is already applied when the video restarts.
                    updateUndoButtonVisibility()
                    updateMask()

                    if (videoPlayer?.pauseHandled == true) {
                        videoPlayer?.start()
                    }


                    // The real range is the effect clipped to the trim window, and it is used only
                    // for reporting. With chooseLeftTime 1000 and chooseRightTime 2300, an effect
                    // spanning 2000 to 2500 becomes 2000 to 2300, a real duration of 300. An
                    // effect starting exactly at 2300 gets duration 0. When there are no trim
                    // params, or left is not less than right, the duration stays -1 and falls back
                    // to the full length below.
                    var realStartTime = startTime
                    var realEndTime = endTime
                    var effectRealDuration = -1L
                    viewModel.mTrimVideoParams?.let {
                        if(it.chooseLeftTime < it.chooseRightTime){
                            if(endTime <= it.chooseLeftTime
                                || startTime >= it.chooseRightTime){
                                //不包含
                                effectRealDuration = 0L
                                if(startTime == it.chooseRightTime){
                                    //只落在末尾没有包含
                                    realEndTime = it.chooseRightTime
                                }
                            } else{
                                //部分包含
                                realStartTime = max(startTime,it.chooseLeftTime)
                                realEndTime = min(endTime,it.chooseRightTime)
                                effectRealDuration = realEndTime - realStartTime
                            }
                        }
                    }

                    Logger2.log(TAG,"effect startTime = $startTime & endTime$endTime")
                    Logger2.log(TAG,"effect realStartTime = $realStartTime & realEndTIme$realEndTime")

                    if(effectRealDuration == -1L){
                        effectRealDuration = endTime - startTime
                    }
                    effectTrack?.addEffect(entity.transitionEffectModel.effectId,
                        startTime,entity.transitionEffectModel.effectTime,effectRealDuration
                    )

                    // The new entry is compared with the saved entry at the same index. That index
                    // is in range only while the selected list is no longer than the saved list,
                    // for example after undo has removed saved effects. Re-adding the same effect
                    // id at the same start time is then not reported again as an add.
                    val index = viewModel.mSelectEffectsList.size - 1
                    var needReport = true
                    if(index in viewModel.mLastSelectEffectList.indices){
                        val lastEffectTime = viewModel.mLastSelectEffectList[index]
                        if (lastEffectTime.startMillTime == startTime
                            && lastEffectTime.effectEntity != null
                            && lastEffectTime.effectEntity.transitionEffectModel != null
                            && lastEffectTime.effectEntity.effectId != null
                            && lastEffectTime.effectEntity.effectId == entity.effectId) {
                            needReport = false
                        }
                    }

                    if(needReport){
                        effectTrack?.effectInfo(entity.transitionEffectModel.effectId,
                            realStartTime,realEndTime,"add",viewModel.lastSelectEffectPos,entity.getTabId())
                    }
                }

                // Reported for every click that passes the null model check, including clicks too
                // close to the end to add anything.
                KeyEventReporter.report("ApplyEditEffect", entity.getEffectId())
            }

            // Pauses playback when the picker reports an action, so the play position stays fixed
            // while the user chooses.
            override fun onEffectAction() {
                videoPlayer?.pause()
            }
        })

        // Forwards each picker tracking event unchanged to effectTrack.
        binding.viewEffectSelect.setEffectTrackListener(object : SSZEffectSelectView.EffectTrackListener {
            override fun onEffectsLoadingTime(duration: String) {
                effectTrack?.effectsLoadingTime(duration)
            }

            override fun onEffectItemImpression(effectId: String, position: Int, tabId: String) {
                effectTrack?.effectItemImpression(effectId, position, tabId)
            }

            override fun onTabLoadFail() {
                effectTrack?.tabLoadFail()
            }

            override fun onTabClick(position: Int, tabId: String) {
                effectTrack?.tabClick(position, tabId)
            }

            override fun onTabImpression(position: Int, tabId: String) {
                effectTrack?.tabImpression(position, tabId)
            }

            override fun onTabRetry() {
                effectTrack?.tabRetry()
            }

        })

        binding.tvRemindTip.text = ConfigCenter.getString(R.string.media_sdk_tip_effects)

        // Any of these three failures finishes the activity before effectTrack is set, so the
        // tracking calls below are skipped.
        val extras = intent.extras
        if (extras == null) {
            Logger2.log(TAG, "bundle is null return!!")
            finish()
            return
        }
        if (mDataAdapter == null) {
            Logger2.log(TAG, "modelAdapter is null return!!")
            finish()
            return
        }
        if (!viewModel.init(extras, mDataAdapter!!)) {
            Logger2.log(TAG, "viewModel init fail return!!")
            finish()
            return
        }
        effectTrack = viewModel.track
        // Falls back to 720x1280 when there are no trim params.
        binding.viewEffectSelect.initData(jobId, viewModel.effectType,
            viewModel.mTrimVideoParams?.width ?: 720,
            viewModel.mTrimVideoParams?.height ?: 1280)
        val visibleEffectList = EffectListUtils.getVisibleEffectList(
            mDataAdapter!!.getTransitionEffectList(), viewModel.mTrimVideoParams)
        effectTrack?.doEnter(visibleEffectList)
        // Keeps the saved list for the duplicate-report check in onEffectClick. The selected list
        // is seeded with a wrapped entry for each saved effect, so undo can also remove previously
        // saved effects.
        viewModel.mLastSelectEffectList = mDataAdapter!!.getTransitionEffectList()
        val size = mDataAdapter!!.getTransitionEffectList().size
        for (i in 0 until size) {
            val data = mDataAdapter!!.getTransitionEffectList()[i]
            viewModel.mSelectEffectsList.add(SSZTransitionEffectData(data))
        }
        viewModel.calculateLastSavedEffectList()
    }

    /**
     * Returns null when there is no data adapter or buildMediaSource yields null. In that case no
     * player is configured.
     */
    override fun createPlayerConfig(): SSZBusinessPlayerConfig?{
        var businessPlayerConfig : SSZBusinessPlayerConfig? = null
        val playerComponent = PlayerComponent(this)
        playerComponent.setCoverPath(viewModel.firstMediaCoverPath)
        val playerControlEvent = PlayerControlEvent(this)
        playerControlEvent.setControlEventListener(
            object : PlayerControlEvent.PlayerControlEventListener {
                // While paused within 30 ms of the end, a tap rewinds to startPosition, starts
                // playback and returns true. Every other case returns false.
                override fun isFrameViewScrollable() : Boolean{
                    Logger2.log(TAG, "do click by self")
                    if (  videoPlayer?.pauseHandled == true) {
                        val currentTime = videoPlayer?.currentPosition ?: 0L
                        if (isAtOrPastEnd(currentTime+30)) {
                            videoPlayer?.seekToSafely(viewModel.startPosition,true)
                            videoPlayer?.start()
                            return true
                        }
                        return false
                    }
                    return false
                }

                // Any time change while playing clears mNeedStopAtEnd, so after a manual seek or
                // play the clip loops instead of stopping at the end.
                override fun onPlayerTimeChange(view: PlayerControlEvent, time: Long) {
                    Logger2.log(TAG, "on Post Item Click")
                    binding.effectFrameView.updateProgress(videoPlayer?.currentPosition ?:0L)
                    videoPlayer?.let{
                        if(it.pauseHandled){
                            return
                        }
                        viewModel.mNeedStopAtEnd = false
                    }
                }
            }
        )
        // The snapshot is taken at startPosition, the same point the player is told to start from
        // in bindPlayerListeners.
        viewModel.mSnapshotComponent = SnapshotComponent(TAG)

        if(mDataAdapter != null && viewModel.mSnapshotComponent != null){
            viewModel.mSnapshotComponent!!.setSnapshotData(
                EditPageStickerUtils.buildSnapshotConfig(mDataAdapter))
            viewModel.mSnapshotComponent!!.snapshotTime = viewModel.startPosition
            val mediaSourceList: List<MediaSource>? = viewModel.buildMediaSource(mDataAdapter!!)
            if(mediaSourceList != null){
                val mBuilder = SSZBusinessPlayerConfig.Builder()
                mBuilder.setLifecycle(lifecycle)
                // The intent's KEY_PLAYER_TAG wins over businessId.
                mBuilder.tag = intent.getStringExtra("KEY_PLAYER_TAG") ?: businessId
                val videoLayout = binding.videoContainer
                mBuilder.setContainerView(videoLayout)
                // With looping off, reaching the end is handled manually by onProgress and the
                // state-5 branch below.
                mBuilder.loopMode = false
                mBuilder.canSeekToLimit = false
                mBuilder.hiddenCrossPlatformSticker = false
                mBuilder.setDataSources(mediaSourceList)
                mBuilder.setComponentList(
                    listOf<ControllerComponent>(
                        playerComponent,
                        playerControlEvent,
                        viewModel.mSnapshotComponent!!
                    )
                )
                businessPlayerConfig = mBuilder.build()
            }

        }

        return businessPlayerConfig
    }

    override fun bindPlayerListeners() {
        // Pauses and sets the start position before any listener is attached, so playback begins
        // from startPosition only when started.
        videoPlayer?.pause()
        videoPlayer?.let {
            it.setStartPosition(viewModel.startPosition)
        }
        videoPlayer?.businessListener = (object : VideoBusinessListener {
            // Re-enables the gesture area and the picker that onCreate disabled, so effects cannot
            // be picked before a frame is shown.
            override fun onFirstFrame() {
                ViewUtils.setEnabled(binding.effectFrameGesture,true)
                ViewUtils.setEnabled(binding.viewEffectSelect,true)
            }
            override fun onComplete() {}
            override fun onRenderSizeChanged(width: Int, height: Int, extra: Int) {
                // Multi-video jobs get their thumbnails here from the player's timeline, because
                // onCreate generates them only for single-video jobs.
                val supportMultipleVideo = ConfigUtils.getJobConfig(jobId)?.multipleVideoConfig?.isSupportMultipleVideo == true
                Logger2.log("SSZBusinessFeaturesUtils", " isSupportMultipleVideo : $supportMultipleVideo")
                if(supportMultipleVideo) {
                    val timeline : SSPEditorTimeline? = videoPlayer?.getProperty(102) as? SSPEditorTimeline
                    Logger2.log(TAG,"startShootThumbnailForMultiVideo, timeline: $timeline")
                    val frameView = binding.effectFrameView
                    // Thumbnails for multiple videos are only shot once
                    if (timeline != null && !frameView.isGenerating) {
                        frameView.isGenerating = true
                        frameView.post(MultiVideoThumbnailRunnable(frameView, timeline, width, height))
                    }
                }
            }

            override fun onProgress(curPos: Long, duration: Long) {
                binding.effectFrameView.updateProgress(curPos)
                videoPlayer?.let {
                    // Acts only while playing and at or past the end. If mNeedStopAtEnd is clear
                    // it jumps back to startPosition, giving a manual loop. If it is set it pauses
                    // with the strip pinned at endPosition, which is what happens after an effect
                    // is added or undone.
                    if(it.pauseHandled || !isAtOrPastEnd(curPos)){
                        return
                    }

                    if (!viewModel.mNeedStopAtEnd) {
                        videoPlayer?.seekToSafely(viewModel.startPosition, true)
                        binding.effectFrameView.updateProgress(viewModel.startPosition)
                    } else {
                        binding.effectFrameView.updateProgress(viewModel.endPosition)
                        videoPlayer?.pause()
                    }

                }
            }

            override fun onLifecycleEvent(event: Lifecycle.Event?) {}
            override fun onRelease() {}
            override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int) {}
        })

        videoPlayer?.setPlayerListener(object : PlayerListener {
            override fun onPlayStateChanged(status: Int) {
                // States 3 and 4 are tracked as play and pause clicks. State 5 repeats the
                // end-of-clip choice from onProgress, but in the looping branch it also restarts
                // playback.
                if (status == 3) {
                    effectTrack?.videoClick("play_video")
                } else if (status == 4) {
                    effectTrack?.videoClick("pause_video")
                }

                if (status == 5) {
                    Logger2.log(TAG, "player need stop in the end" + viewModel.mNeedStopAtEnd)
                    if (viewModel.mNeedStopAtEnd) {
                        videoPlayer?.pause()
                        binding.effectFrameView.updateProgress(viewModel.endPosition)
                    } else {
                        val startTime = viewModel.startPosition
                        videoPlayer?.seekToSafely(startTime, true)
                        videoPlayer?.start()
                        binding.effectFrameView.updateProgress(startTime)
                    }
                }
            }

            override fun onPlayEvent(state: Int, args: Bundle?) {}
        })
    }

    /**
     * With any recorded operation, a confirm dialog decides how to leave. Otherwise the page
     * closes right away with has_edit false, and nothing is saved.
     */
    fun handleBackPressed() {
        effectTrack?.clickBack()

        val hasOperated = viewModel.hasOperated()
        Logger2.log(TAG,"exit : hasOperated = $hasOperated")
        if(hasOperated){
            ConfirmDialog().show(this, EffectExitConfirmListener(this))
        }else{
            saveAndFinish(false)
        }
    }

    /**
     * SSPEditorThumbnailGenerator.cancelAllThumbnailGeneration is a static call, so it cancels
     * every pending thumbnail job, not just this view's.
     */
    override fun handleFinishState(activityDestroy: Boolean) {
        Logger2.log(TAG,"release Resource")
        binding.effectFrameView.release()
        binding.viewEffectSelect.destroy()
        SSPEditorThumbnailGenerator.cancelAllThumbnailGeneration()
    }


    /**
     * True when the player's duration check says the time is out of range, or when the time
     * reaches the trim endPosition. Callers pass a margin, such as +10 or +30 ms, to count
     * positions just short of the end.
     */
    fun isAtOrPastEnd(curTime: Long): Boolean {
        return PlayerTimeUtils.isOutOfDuration(curTime, videoPlayer) || curTime >= viewModel.endPosition
    }

    /**
     * Only an edit writes the selected list into the job's compose entity. If no entity exists for
     * jobId, nothing is written. The result is RESULT_OK in both cases, with has_edit telling the
     * caller whether to reload.
     */
    fun saveAndFinish(hasEdit: Boolean) {
        Logger2.log(TAG,"saveAndFinish")
        if(hasEdit){
            val editPageManager = EditPageManager.getInstance()
            val composeEntity = editPageManager.getComposeEntity(jobId)
            composeEntity?.let {
                it.setTransitionEffectList(viewModel.mSelectEffectsList)
            }
        }

        val intent = Intent()
        intent.putExtra("has_edit",hasEdit)
        setResult(RESULT_OK,intent)
        finish()
    }

    /**
     * Clears and redraws every highlight from the final effect list, with ranges given as
     * fractions of the startPosition to endPosition window. With start 1000 and end 5000, an
     * effect spanning 2000 to 3000 maps to 0.25 to 0.5. The window is assumed to be non-empty,
     * because its length is the divisor.
     */
    fun setupMaskHighlights() : ArrayList<SSZTransitionEffectData>{
        val list = EffectListUtils.getFinalEffectsList(viewModel.mSelectEffectsList)
        binding.effectFrameView.clearHighlightView()
        val startPosition = viewModel.startPosition
        val endPosition = viewModel.endPosition


        for(i in list.indices){
            binding.effectFrameView.setHighlightColor(list[i].getEffectEntity().getTransitionEffectModel().maskColor)
            val startProgress = (list[i].videoStartMillTime - startPosition).toFloat() / (endPosition - startPosition).toFloat()
            val endProgress = (list[i].videoEndMillTime - startPosition).toFloat() / (endPosition - startPosition).toFloat()
            binding.effectFrameView.setHighlightRange(MediaTrimHighlightView.Pair2<Float, Float>(startProgress,endProgress))
            Logger2.log(TAG,"setup Mask($i) maskColor = "
                +list[i].getEffectEntity().getTransitionEffectModel().maskColor)
            Logger2.log(TAG,"setup Mask($i) startProgress = $startProgress & endProgress = $endProgress")
        }
        return list
    }

    /**
     * Setting mNeedStopAtEnd makes the resumed preview stop at endPosition instead of looping. The
     * same final list drives both the strip highlights and the player's effects, so the two stay
     * in step.
     */
    fun updateMask(){
        Logger2.log(TAG,"updateMask")
        viewModel.mNeedStopAtEnd = true
        val list = setupMaskHighlights()
        videoPlayer?.updateTransitionEffects(viewModel.generateTransitionEffectListAbleInfo(list,mDataAdapter))
    }

    /**
     * INVISIBLE keeps the undo button's space in the layout, so surrounding views do not shift
     * when it appears.
     */
    fun updateUndoButtonVisibility() {
        if (viewModel.mSelectEffectsList.size > 0) {
            binding.llUndo.visibility = View.VISIBLE
        } else {
            binding.llUndo.visibility = View.INVISIBLE
        }
        Logger2.log(TAG,"undo btn visibility = ${binding.llUndo.visibility}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This block is skipped when there are no trim params, leaving the frame strip without
        // range or thumbnails. Single-video jobs generate thumbnails from the first media path
        // here. Multi-video jobs wait for onRenderSizeChanged.
        viewModel.mTrimVideoParams?.apply {
            videoPath = viewModel.firstMediaPath
            binding.effectFrameView.let { frameView ->
                frameView.setTrimParams(VoiceoverParams(videoPath, chooseRightTime,
                    viewModel.firstMediaStartTime,
                    width,
                    height,
                    true))
                frameView.setRangeTime(
                    chooseLeftTime,
                    chooseRightTime
                )
                val currentJobId = this@SSZMultipleEffectActivity.jobId
                val supportMultipleVideo = ConfigUtils.getJobConfig(jobId)?.multipleVideoConfig?.isSupportMultipleVideo == true
                Logger2.log("SSZBusinessFeaturesUtils", " isSupportMultipleVideo : $supportMultipleVideo")
                if(!supportMultipleVideo){
                    frameView.generateThumbnails(
                        Uri.parse(videoPath),
                        width,
                        height,
                        chooseLeftTime,
                        chooseRightTime
                    )
                }
            }
        }

        binding.effectTopView.tvTitle.setText(ConfigCenter.getString(R.string.media_sdk_btn_name_effects))
        binding.effectTopView.tvTitle.setVisibility(View.VISIBLE)
        binding.effectTopView.showDoneOnly()
        binding.effectTopView.setMediaTopViewCallback(EffectTopViewCallback(this))

        updateUndoButtonVisibility()
        setupMaskHighlights()
        binding.effectFrameView.updateProgress(viewModel.startPosition)
        // Input stays disabled until onFirstFrame enables it.
        ViewUtils.setEnabled(binding.effectFrameGesture,false)
        ViewUtils.setEnabled(binding.viewEffectSelect,false)

        binding.effectFrameView.setVoiceoverMediaFrameViewListener(EffectFrameViewListener(this))

        binding.tvUndo.text = ConfigCenter.getString(R.string.media_sdk_btn_undo)
        // Undo reports the last effect's id before removing it. The mask and player effects are
        // refreshed even when the list was already empty.
        binding.llUndo.setOnClickListener {
            if(viewModel.mSelectEffectsList.isNotEmpty()){
                effectTrack?.undoEffect(viewModel.mSelectEffectsList.last().effectEntity.transitionEffectModel.effectId)
                viewModel.mSelectEffectsList.removeLastOrNull()
            }
            updateMask()
            updateUndoButtonVisibility()
        }
        effectTrack?.loadComplete()
    }


    /**
     * Clears the picker's selected effect and tab ids whenever the page pauses.
     */
    override fun onPause() {
        super.onPause()
        binding.viewEffectSelect.apply {
            selectedIds.clear()
            selectedTabIds.clear()
        }
    }

    /**
     * The notch layout is refreshed each time the window regains focus, which in turn leads to
     * applyNotchRegion.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Logger2.log(TAG,"has Focus = $hasFocus")
        if (hasFocus) {
            NotchHelper.adaptEnabled = true
            NotchManager.Holder.INSTANCE.refresh(this,this)
        }
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Only the top view's top margin is changed. The LinearLayout.LayoutParams cast holds because
     * the top view sits in the LinearLayout root.
     */
    override fun applyNotchRegion(notchProperty: NotchProperty) {
        val adaptRegion = androidx.appcompat.resources.a.b(this,notchProperty)
        val layoutParams = (binding.effectTopView.layoutParams as LinearLayout.LayoutParams)
        layoutParams.topMargin = adaptRegion.marginTop
        binding.effectTopView.layoutParams = layoutParams
    }


    /**
     * super is not called, so back never closes the page directly. It closes only through
     * saveAndFinish or the confirm dialog's listener.
     */
    override fun onBackPressed() {
        handleBackPressed()
    }
}
