/*
 * Lets the user set the time range over which each sticker shows on a video, then returns the
 * result to the caller. The base activity drives a set of steps. initViews finds the views.
 * initData reads the stickers from the intent, sets up the view model and player, and sizes the
 * frame strip. initListeners wires up the player, strip, top bar and sticker callbacks. When the
 * player is prepared, onPrepared scales the sticker container, adds every sticker and builds the
 * range seek bar. stickerDurationView holds the selected sticker and its TrimVideoParams, and
 * every listener reads that shared state. Confirm saves through handleSave. Back either finishes
 * at once or first asks whether to drop unsaved changes.
 */
package com.dalveren.sz.mediasdk.editpage.stickerduration

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garena.android.appkit.thread.ThreadExecutor
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.EditPageViewModelFactory
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.event.MusicChangedEvent
import com.dalveren.sz.mediasdk.mediautils.utils.BitmapUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewUtils
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.trim.RangeSeekBarView
import com.dalveren.sz.mediasdk.trim.SSZMultipleRangeSeekBaView
import com.dalveren.sz.mediasdk.trim.ThumbLayoutRunnable
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.trim.trimframeview.FrameThumbnailTask
import com.dalveren.sz.mediasdk.trim.trimframeview.SSZMultipleTrimFrameView
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediauicomponent.dialog.CommonDialog
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog
import com.dalveren.sz.player.business.listeners.BusinessPlayerListener
import com.dalveren.sz.player.component.PlayButtonComponent
import com.dalveren.sz.player.component.PlayerComponent
import com.dalveren.sz.sspeditor.SSPEditorThumbnailGenerator
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sszplayer.listeners.PlayerListener
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import kotlin.math.ceil

/**
 * Screen state is spread over three views and the view model.
 * stickerDurationView.lastSelectSticker and lastSelectStickerTrimInfo are the selection that the
 * player, strip and save paths all read.
 */
class SSZMultipleStickerDurationActivity : EditPageBaseActivity() {

    /**
     * Assigned in initViews from the layout. It stays null before that, and buildPlayerConfig and
     * onProgress dereference it with !!.
     */
    private var trimFrameView: SSZMultipleTrimFrameView? = null
    private var stickerDurationView: SSZStickerDurationView? = null
    private var stickerDurationTopView: SSZStickerDurationTopView? = null

    /**
     * Set only by onStickerSelected. setAudioWaveVisible reads it to decide whether the audio wave
     * may be toggled.
     */
    private var currentSticker: StickerVm? = null
    /**
     * Requires the "selecet_sticker_vm" extra, because casting a missing extra to the non-null
     * StickerVm throws. It prefers the equal instance found in the all-sticker list, so the
     * selection is the same object that the duration view's dataSource holds. If no equal entry
     * exists, the deserialized extra is used.
     */
    private val selectedStickerVmLazy = lazy {
        val data = intent.extras?.getSerializable("selecet_sticker_vm") as StickerVm
        getStickerTrimParams().firstOrNull { it.stickerVm.equals(data) }?.stickerVm
            ?: data
    }

    /**
     * Requires the "all_sticker_list" extra, since a missing one makes the non-null cast throw.
     * The same list is used as the view model's stickerDataSource, the view's dataSource and the
     * input to handleSave.
     */
    private val stickerTrimParamsLazy = lazy {
        intent.extras?.getSerializable("all_sticker_list") as ArrayList<SSZMediaStickerTrimParam>
    }
    /**
     * Created on first use, and globalConfig must be non-null by then or the !! throws.
     */
    private val viewModel: SSZStickerDurationViewModel by lazy {
        val viewModelFactory = EditPageViewModelFactory(pageName, businessId, this.globalConfig!!)
        ViewModelProvider(this, viewModelFactory).get(SSZStickerDurationViewModel::class.java)
    }
    /**
     * Remembers whether playback should restart when the frame strip stops scrolling. It starts as
     * true, so the first idle scroll state resumes play even if nothing was playing before.
     */
    private var autoResumePlay = true

    companion object

    private val logTag = "SSZMultipleStickerDurationActivity"
    /**
     * Filled in by onVideoDurationReady. It is passed to updateTtsWave when a sticker is selected,
     * so it stays 0 until the player reports a duration.
     */
    private var videoDuration: Long = 0 //视频时长

    /**
     * Always consumes the back key. With unsaved range changes (needSaveChange == true) it shows a
     * confirm dialog and finishes only on the positive button. Otherwise it finishes immediately.
     * Both paths set result code 0 with no data, the value of Activity.RESULT_CANCELED.
     */
    override fun isBackKeyConsumed(): Boolean {
        Logger2.debug(logTag, " sticker duration back key pressed ")
        val needSaveChange = stickerDurationView?.needSaveChange
        if (needSaveChange == true) {
            val dialog = ConfirmDialog()
            dialog.show(currentActivity, ConfirmDialog.Builder().apply {
                msg = ConfigCenter.getString(R.string.media_sdk_trim_back_toast)
                buttonLeftName = ConfigCenter.getString(R.string.media_sdk_btn_cancel)
                buttonRightName = ConfigCenter.getString(R.string.media_sdk_btn_confirm)
                actionCallback =
                    object : CommonDialog.ActionCallback {
                        override fun onPositive(dialog: Dialog?) {
                            viewModel.reportExitDialogExitClick()
                            viewModel.reportStickerDurationDiscardConfirm()
                            // The reports after finish() still run, because finish() only
                            // schedules the teardown.
                            setResult(0, null)
                            finish()
                            viewModel.reportStickerTrimAction()
                            viewModel.mediaEditDurationActionMediaDurationLeave()
                            viewModel.checkDurationChangeStickerReport()
                        }

                        override fun onNegative(dialog: Dialog?) {
                            viewModel.reportExitDialogCancelClick()
                            viewModel.reportStickerDurationDiscardCancel()
                        }

                        override fun onDismiss() {
                            viewModel.mediaEditDurationActionMediaDurationExitPopup()
                        }
                    }
            })
            // Impression events are reported as soon as the dialog is shown, before the user picks
            // a button.
            viewModel.reportExitDialogImpression()
            viewModel.reportStickerDurationDiscardChangesPopupImpression()
        } else {
            // No dialog is needed, so the exit is reported as a save action instead of the
            // dialog's leave action.
            setResult(0, null)
            finish()
            viewModel.reportStickerTrimAction()
            viewModel.mediaEditDurationActionMediaDurationSave()
            viewModel.checkDurationChangeStickerReport()
        }
        return true
    }

    /**
     * trimFrameView must already exist (initViews), because its play button ivBrBtn is handed to
     * PlayButtonComponent through !!. Null data sources are dropped, and each remaining one must
     * convert to a non-null media source or the !! throws. Playback starts at the selected
     * sticker's left time, or 0 when none is known yet.
     */
    override fun buildPlayerConfig(): SSZBusinessPlayerConfig {
        val components = arrayListOf(
            PlayerComponent(this@SSZMultipleStickerDurationActivity),
            PlayButtonComponent(trimFrameView!!.ivBrBtn).apply {
                itemClickListener = ItemClickHandler(this@SSZMultipleStickerDurationActivity)
            }
        )
        val builder = SSZBusinessPlayerConfig.Builder().apply {
            setLifecycle(this@SSZMultipleStickerDurationActivity.lifecycle)
            canSeekToLimit = false
            loopMode = true
            componentList = components
            stickerEnable = false
            dataSources = viewModel.getDataSource().filterNotNull().map {
                EditPageStickerUtils.toMediaSource(it)!!
            }
            startPosition =
                stickerDurationView?.lastSelectStickerTrimInfo?.chooseLeftTime ?: 0L
            // The player renders into the duration view's video container when that container
            // exists; otherwise no container is set.
            stickerDurationView?.videoContainerView?.let {
                setContainerView(it)
            }
        }
        return builder.build()
    }

    /**
     * Holds the activity through a WeakReference, so the play button component does not keep a
     * finished activity alive. A click after collection is ignored.
     */
    private class ItemClickHandler(instance: SSZMultipleStickerDurationActivity) :
        PlayButtonComponent.ItemClickListener {

        private val activityRefLazy = lazy { WeakReference(instance) }

        override fun onItemClick() {
            val activity = activityRefLazy.value.get() ?: return
            activity.viewModel.updateTrackInfoOnPostItemClick()
            // The pauseHandled branch redraws the selected sticker's range on the strip with
            // thumbs, shows the audio wave and stops GIFs. The other branch saves the current
            // selection, hides the wave and selection mask, and reports that touch has ended.
            if (activity.videoPlayer?.pauseHandled == true) {
                Logger2.debug("StickerDurationView", "item click, player state : pause")
                activity.videoPlayer?.pause()
                activity.setAudioWaveVisible(true)
                activity.trimFrameView?.setNeedDrawThumb(true)
                activity.trimFrameView?.invalidateSeekBar()
                activity.stickerDurationView?.lastSelectStickerTrimInfo?.let {
                    activity.trimFrameView?.applyTrimParams(it)
                }
                activity.stickerDurationView?.stopAllGifs()
            } else {
                Logger2.debug(activity.logTag, "item click, player state : play")
                activity.setAudioWaveVisible(false)
                activity.trimFrameView?.setNeedDrawThumb(false)
                // saveStickerStatus combines the sticker with the strip's current range. The
                // returned pair is written back so the view's selection reflects what was saved.
                val stickerVm = activity.viewModel.saveStickerStatus(
                    activity.stickerDurationView?.lastSelectSticker,
                    activity.trimFrameView?.trimFrameViewData
                )
                activity.stickerDurationView?.apply {
                    lastSelectStickerTrimInfo = stickerVm?.trimVideoParams
                    lastSelectSticker = stickerVm?.stickerVm
                }
                // The time label goes back to the guide text, because no sticker stays selected in
                // this branch.
                activity.trimFrameView?.tvTime?.text = ConfigCenter.getString(R.string.media_sdk_guide_duration)
                activity.stickerDurationView?.apply {
                    if (lastSelectSticker?.stickerView != null) {
                        lastSelectSticker!!.stickerView.isSelected = false
                    }
                    // selectMaskView must exist here, because the `!!` throws otherwise.
                    selectMaskView!!.visibility = View.GONE
                }
                // false tells the view model that touch on the last selected sticker has ended.
                activity.viewModel.handleStickerTouchEvent(false, activity.stickerDurationView?.lastSelectSticker)
            }
        }

        override fun isClickBlocked() = false
    }

    override fun initListeners() {
        videoPlayer?.eventListener = object : PlayerListener {
            override fun onPlayEvent(code: Int, bundle: Bundle?) {
                when (code) {
                    // For event 3916, a tooltip appears only when the last selected sticker is
                    // currently selected, is component V2 and tooltips are enabled.
                    3916 -> {
                        stickerDurationView?.lastSelectSticker?.let {
                            it.takeIf {
                                it.stickerView?.isSelected == true
                                    && it.isComponentV2
                                    && stickerDurationView!!.tooltipEnabled
                            }
                                ?.let {
                                    stickerDurationView!!.selectMaskView?.showTooltip(it)
                                }
                        }
                    }
                }
            }

            override fun onPlayStateChanged(state: Int) {}
        }
        videoPlayer?.businessListener = object : BusinessPlayerListener {
            // Runs once the video is ready. It resizes the sticker container to the saved page
            // aspect, adds every sticker scaled to that size, sets up the seek bar once, and
            // applies the selected sticker's range. stickerTrimInfo falls back to
            // tempStickerTrimParams, which must then be non-null.
            override fun onPrepared() {
                var stickerTrimInfo: TrimVideoParams? = stickerDurationView?.lastSelectStickerTrimInfo
                if (stickerDurationView == null || stickerTrimInfo == null) {
                    stickerTrimInfo = viewModel.tempStickerTrimParams!!
                }

                stickerDurationView?.apply {
                    val lastLayerMsg =
                        EditPageManager.getInstance().layerMsgMap[viewModel.jobId]
                    lastLayerMsg?.let { layerMsg ->
                        if (layerMsg.containerHeight <= 0 || layerMsg.containerWidth <= 0) return@let

                        val mContainerHeight = sourceView?.height ?: 0
                        val mContainerWidth = sourceView?.width ?: 0
                        val layoutParams =
                            photoStickerContainer?.layoutParams as RelativeLayout.LayoutParams
                        // Example: source 1080x2200 gives a ratio of about 2.04, and a 720x1280
                        // page gives about 1.78. With a zero left margin the first branch is
                        // taken: width 1080, height 1920, topMargin (2200-1920)/2 = 140. A wider
                        // source takes the else branch and is centred horizontally instead.
                        val currentDisplayRatio = mContainerHeight.toFloat() / mContainerWidth
                        val pageRatio = layerMsg.containerHeight.toFloat() / layerMsg.containerWidth
                        if (layerMsg.containerLeftMargin == 0 && currentDisplayRatio > pageRatio) {
                            layoutParams.width = mContainerWidth
                            layoutParams.height = (mContainerWidth * pageRatio).toInt()
                            layoutParams.leftMargin = 0
                            layoutParams.topMargin = (mContainerHeight - layoutParams.height) / 2
                        } else {
                            layoutParams.width = (mContainerHeight / pageRatio).toInt()
                            layoutParams.height = mContainerHeight
                            layoutParams.leftMargin = (mContainerWidth - layoutParams.width) / 2
                            layoutParams.topMargin = 0
                        }
                        photoStickerContainer?.layoutParams = layoutParams
                        sourceView?.requestLayout()

                        // Displayed width divided by saved width, for example 1080/720 = 1.5.
                        // Every sticker's scale and fix_scale are multiplied by this factor below,
                        // so they keep their size relative to the video.
                        stickerScale = layoutParams.width.toFloat() / layerMsg.containerWidth
                        Logger2.debug(
                            "StickerDurationView",
                            "initStickerVms mRlStickerContainer.getMeasuredWidth(): " + photoStickerContainer?.measuredWidth + " ,layoutParams.width:" + layoutParams.width
                        )
                        Logger2.debug(
                            "StickerDurationView",
                            "initStickerContainer mStickerScale=$stickerScale"
                        )
                    }
                }

                stickerDurationView?.apply {
                    Logger2.debug(logTag, " init stickerVms")
                    // Stickers whose range does not contain the selected sticker's start begin
                    // invisible. With a start of 2000, a 3000..5000 sticker is INVISIBLE and a
                    // 1000..4000 sticker is VISIBLE. Stickers without trimVideoParams are always
                    // visible here.
                    val lastRangePosition = lastSelectStickerTrimInfo?.chooseLeftTime ?: 0L
                    dataSource?.forEach {
                        val stickerVm = it.stickerVm
                        if (stickerVm != null) {
                            Logger2.debug(
                                "StickerDurationView",
                                "initStickerVms stickerVm: $stickerVm"
                            )
                            stickerVm.scale = stickerVm.scale * stickerScale
                            stickerVm.fix_scale = stickerVm.fix_scale * stickerScale
                            stickerVm.controlVisibile = true
                            stickerVm.defaultVisibile =
                                if (it.trimVideoParams != null && (lastRangePosition < it.trimVideoParams.chooseLeftTime || lastRangePosition > it.trimVideoParams.chooseRightTime)) View.INVISIBLE else View.VISIBLE
                            stickerVm.hasInit = false
                            stickerDurationInstance?.addSticker(stickerVm)
                        }
                    }
                    if (lastSelectSticker?.stickerView != null) {
                        lastSelectSticker?.stickerView?.isSelected = true
                    }
                }
                trimFrameView?.apply {
                    // The strip's offsets come from the video trim range, and both default to 0
                    // when the view model has no trim params.
                    val leftRangeTime = viewModel.trimVideoParams?.leftRange ?: 0L
                    val rightRangeTime = viewModel.trimVideoParams?.rightRange ?: 0L
                    Logger2.debug("SSZMultipleTrimFrameView", "setRangTIme leftRangeTime = $leftRangeTime; rightRangeTime = $rightRangeTime")
                    this@apply.videoStartOffset = leftRangeTime
                    this@apply.videoEndPos = rightRangeTime
                }
                trimFrameView?.apply {
                    // The seek bar is built only on the first prepare. Later prepares reuse it and
                    // only reapply the trim params below.
                    if (rangeSeekBarView == null) {
                        // Start positions are preset only when a frame listener is attached. The
                        // right position defaults to the strip's full span, lastUpdateTime.
                        if (mediaFrameViewListener != null) {
                            curLeftPos = stickerTrimInfo?.chooseLeftTime ?: 0L
                            curRightPos = stickerTrimInfo?.chooseRightTime ?: lastUpdateTime
                        }
                        // Equal min and max durations select the fixed 0..lastUpdateTime
                        // constructor; otherwise the span-only constructor is used. Either way the
                        // selection starts at the full 0..lastUpdateTime range.
                        rangeSeekBarView = if (maxDuration == minDuration) {
                            SSZMultipleRangeSeekBaView(context, 0L, lastUpdateTime, true)
                        } else {
                            SSZMultipleRangeSeekBaView(context, lastUpdateTime)
                        }
                        rangeSeekBarView?.apply {
                            setSelectedMinValue(0L)
                            setSelectedMaxValue(lastUpdateTime)
                            setMinShootTime(minDuration)
                            setNotifyWhileDragging(true)
                            setOnRangeSeekBarChangeListener(thumbListener)
                        }
                        seekBarLayout.addView(rangeSeekBarView)
                        // Saved normalized bounds are restored only when they differ from the full
                        // 0..1 range.
                        stickerTrimInfo?.let { trimInfo ->
                            if (trimInfo.normalizedMinValue > 0 || trimInfo.normalizedMaxValue < 1) {
                                rangeSeekBarView?.apply {
                                    normalizedMinValue = trimInfo.normalizedMinValue
                                    normalizedMaxValue = trimInfo.normalizedMaxValue
                                    invalidate()
                                }
                            }
                        }
                    }
                }
                trimFrameView?.rangeSeekBarView?.setNeedForegroundColor(true)
                trimFrameView?.setNeedBackgroundColor(false)
                trimFrameView?.setAllowLineOutSide(true)

                // ThumbLayoutRunnable is posted to the seek bar, so it runs after the current
                // layout work instead of inline.
                trimFrameView?.applyTrimParams(stickerTrimInfo)
                trimFrameView?.rangeSeekBarView?.let { it.post(ThumbLayoutRunnable(it)) }
                val currentSticker = stickerDurationView?.lastSelectStickerTrimInfo
                // The play line jumps to the selected sticker's start. The true flag differs from
                // the false that onProgress passes for normal playback updates.
                trimFrameView?.notifySeekPosition(currentSticker?.chooseLeftTime ?: 0L, true)

                // initPlayerState is queued through ThreadExecutor rather than run inside
                // onPrepared.
                ThreadExecutor.getInstance()
                    .post(Runnable { viewModel.initPlayerState() })
            }

            override fun onLifecycleChanged(event: Lifecycle.Event) {}
            override fun onVideoDurationReady() {
                videoDuration = viewModel.getVideoDuration()
            }

            override fun onReady() {}
            override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int) {}
            override fun onProgress(currentPosition: Long, videoDuration: Long) {
                // Progress is ignored while a range thumb is dragged, so playback does not
                // overwrite the drag position. trimFrameView must be non-null here, or the !!
                // throws.
                val seekBarDragging = trimFrameView?.let { it.rangeSeekBarView?.isDragging ?: false }!!
                if (seekBarDragging) return

                trimFrameView?.notifySeekPosition(currentPosition, false)
                // Sticker visibility follows the play position, truncated to Int milliseconds.
                stickerDurationView?.updateStickerVisibility(currentPosition.toInt(), false)
            }

            override fun onThumbnailReady(path: Int, start: Int, totalLength: Int) {
                // Thumbnails are requested once. hasShootThumb is set even when no timeline was
                // obtained, so later callbacks never retry.
                if (!viewModel.hasShootThumb) {
                    trimFrameView?.let { trimFrameView ->
                        val timeline = videoPlayer?.invoke(102) as? SSPEditorTimeline
                        val trimVideoParams = viewModel.trimVideoParams
                        // Without trim params, frames are generated for a 720x1280 video.
                        val videoWidth = trimVideoParams?.width ?: 720
                        val videoHeight = trimVideoParams?.height ?: 1280
                        if (timeline != null) {
                            trimFrameView.post(
                                FrameThumbnailTask(
                                    trimFrameView,
                                    videoWidth,
                                    videoHeight,
                                    timeline,
                                    path,
                                    start
                                )
                            )
                        }
                    }
                    viewModel.hasShootThumb = true
                }
            }
        }
        trimFrameView?.setMediaFrameViewListener(ThumbListener())
        stickerDurationTopView?.topViewListener = object : StickerDurationListener {
            // handleSave gets the selection, strip range, full list, change flags and
            // stickerScale. Its result goes back as "has_edit" with RESULT_OK, and a
            // MusicChangedEvent is posted after finish() is requested.
            override fun onConfirm() {
                val handleSave = viewModel.handleSave(
                    stickerDurationView?.lastSelectSticker,
                    trimFrameView?.trimFrameViewData,
                    getStickerTrimParams(),
                    stickerDurationView?.needSaveChange,
                    stickerDurationView?.hasChangedStickers,
                    stickerDurationView?.stickerScale
                )
                val resultIntent = Intent()
                resultIntent.putExtra("has_edit", handleSave)
                setResult(RESULT_OK, resultIntent)
                finish()
                EventBus.getDefault().post(MusicChangedEvent())
            }

            // Goes through the back-key path, so unsaved changes get the same discard dialog.
            override fun onClose() {
                onBackKeyPressed()
                viewModel.reportStickerDurationClickSave()
            }
        }
        // Sticker callbacks reach the activity only through MyEventListener's WeakReference.
        stickerDurationView?.listener = MyEventListener(this)
    }

    /**
     * Requires dataAdapter; without it the activity finishes before touching the view model. The
     * stickerDataSource must be set before viewModel.init, and the player is set up before the
     * view gets its selection. The frame strip's timing is then derived from the video trim range.
     */
    override fun initData() {
        if (dataAdapter == null) {
            Logger2.error(logTag, "modelAdapter is null return!!")
            finish()
            return
        }
        viewModel.stickerDataSource = getStickerTrimParams()
        dataAdapter?.let { viewModel.init(it) }
        viewModel.setStickerDurationInstance(stickerDurationView?.stickerDurationInstance)
        setupPlayer()
        stickerDurationView?.let { durationView ->
            val stickerVm = getSelectedStickerVm()
            val stickerTrimInfo = viewModel.getStickerTrimInfo(getSelectedStickerVm())
            val stickerTrimParams = getStickerTrimParams()
            val trimVideoParams = viewModel.trimVideoParams
            Logger2.debug(logTag, " initData-----")
            durationView.lastSelectSticker = stickerVm
            durationView.lastSelectStickerTrimInfo = stickerTrimInfo
            durationView.videoTrimParams = trimVideoParams
            durationView.dataSource = stickerTrimParams
        }

        trimFrameView?.apply {
            // init must have produced trimVideoParams, because the !! throws otherwise.
            val trimVideoParams = viewModel.trimVideoParams!!
            mDuration = (trimVideoParams.rightRange - trimVideoParams.leftRange)
            minDuration = trimVideoParams.trimMinTime.toLong()
            maxDuration = trimVideoParams.trimMaxTime.toLong()
            Logger2.debug("===ming5===", "mDuration=$mDuration ,minShootDuration=$minDuration ,maxShootDuration=$maxDuration ,choseRight=${trimVideoParams.chooseRightTime}")
            if (mDuration <= maxDuration) {
                // Repeat mode fills 9 frames with trimMaxTime and sets repeatFactor =
                // ceil(trimMaxTime / mDuration). For example, a 15000 max and a 4000 clip give
                // ceil(3.75) = 4.
                if (repeatMode) {
                    val playRepeatTime = ceil(trimVideoParams.trimMaxTime * 1f / mDuration)
                    repeatFactor = playRepeatTime.toInt()
                    totalFrameCount = 9
                    lastUpdateTime = trimVideoParams.trimMaxTime.toLong()
                    timePerPixel = lastUpdateTime * 1f / (frameWidth * 9 - frameSpacing)
                } else {
                    // The clip fits, so 9 frames cover mDuration. With frameWidth 100 and no
                    // spacing, a 9000 ms clip gives 9000/900 = 10 ms per pixel.
                    totalFrameCount = 9
                    lastUpdateTime = mDuration
                    timePerPixel = mDuration * 1f / (frameWidth * 9 - frameSpacing)
                }
            } else {
                // The clip is longer than the max, so 9 frames cover maxDuration, and the frame
                // count and leftover width come from the whole clip. The first totalFrameCount
                // value is overwritten by the second.
                showMaxToast = true
                totalFrameCount =
                    (mDuration * 1f / maxDuration * 9f).toInt()
                lastUpdateTime = maxDuration
                timePerPixel = maxDuration * 1f / (frameWidth * 9 - frameSpacing)
                Logger2.debug("SSZMultipleTrimFrameView", " MediaTrimmer initParams mAverageMsPx = $timePerPixel")
                // Example: max 18000, frameWidth 100, no spacing gives 20 ms/px. A 50100 ms clip
                // spans 2505 px, which is 25 frames. frameCountHint is (50100-50000)/20 = 5 px,
                // which becomes the adapter's lessWidth.
                val divider = mDuration / timePerPixel
                totalFrameCount =
                    ((divider + frameSpacing) / frameWidth).toInt()
                frameCountHint = ((mDuration - (totalFrameCount * frameWidth * timePerPixel)) / timePerPixel).toInt() + frameSpacing
                if (frameCountHint >= 1) {
                    Logger2.debug("SSZMultipleTrimFrameView", "lessWidth = $frameCountHint")
                    if (frameAdapter != null) {
                        frameAdapter!!.lessWidth = frameCountHint
                    }
                }
            }
            // Scrolling is possible only past 9 frames. In the example above, (25-9)*100 + 5 =
            // 1605 px.
            maxScrollPos = if (totalFrameCount > 9) {
                ((totalFrameCount - 9) * frameWidth + frameCountHint).toFloat()
            } else {
                0f
            }
        }
        viewModel.reportStickerDurationView()
        viewModel.reportOpenDurationEditPageView(getSelectedStickerVm())
    }

    /**
     * Toggles the audio wave only when the current sticker is a TextEditInfo whose tts is 1, 2, 3
     * or 4; for anything else it does nothing.
     */
    fun setAudioWaveVisible(visible: Boolean) {
        (currentSticker as? TextEditInfo)?.tts?.takeIf { it == 1 || it == 2 || it == 3 || it == 4 }?.let {
            trimFrameView?.setNeedShowAudioWaveView(visible)
        }
    }

    /**
     * An inner class, so it reads the activity's views, player and view model directly.
     */
    private inner class ThumbListener : SSZMultipleTrimFrameView.MediaFrameViewListener {
        override fun onSeekStart() {}

        override fun onSeekPosition(currentPosition: Long) {
            videoPlayer?.apply {
                // Each seek also refreshes which stickers are visible at the new position.
                seekToSafely(currentPosition, false)
                stickerDurationView?.updateStickerVisibility(currentPosition.toInt(), false)
            }
        }

        override fun onDragFinish() {
        }

        /**
         * While the strip scrolls, the top buttons are disabled and the player is paused.
         * autoResumePlay is set to true only if it was playing. On idle with autoResumePlay set,
         * play resumes unless a thumb is still pressed, and the flag is cleared. The buttons are
         * re-enabled on every idle state.
         */
        override fun onScrollStateChanged3(newState: Int, playStateWhenDrag: Boolean) {
            Logger2.debug(logTag, "new State = $newState  playStateWhenDrag = $playStateWhenDrag")
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                stickerDurationTopView?.let {
                    Logger2.debug(it.getTAG(), "change ButtonClickEnabled = false")
                    it.isButtonClickEnabled = false
                }
                if (videoPlayer != null && videoPlayer!!.isPlaying) {
                    autoResumePlay = true
                }
                videoPlayer?.pause()
                viewModel.updateTrackInfoOnScrollStateChange(newState, playStateWhenDrag)
            } else if (autoResumePlay) {
                // trimFrameView must be non-null here, or the !! throws.
                val thumbPressed = trimFrameView?.let { it.rangeSeekBarView?.isThumbPressed ?: false }!!
                if (!thumbPressed) {
                    videoPlayer?.start()
                    trimFrameView?.let { it.rangeSeekBarView?.restoreProgress(it.currentProgress) }
                }
                autoResumePlay = false
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                stickerDurationTopView?.let {
                    Logger2.debug(it.getTAG(), "change ButtonClickEnabled = true")
                    it.isButtonClickEnabled = true
                }
            }
            Logger2.debug(logTag, "autoResumeVideoPlay = $autoResumePlay")
        }

        /**
         * MIN or MAX thumbs mark the sticker as changed. Only the LINE thumb continues, and it
         * returns early when pauseHandled is true. Otherwise it pauses and redraws the selected
         * range with thumbs.
         */
        override fun onThumbMoved(thumb: SSZMultipleRangeSeekBaView.Thumb?, currentPosition: Boolean) {
            viewModel.changeReportStatusOnRangeSeekBarValueChange(
                stickerDurationView?.lastSelectSticker,
                thumb,
                currentPosition
            )
            // The thumb types differ, so they are compared by enum name rather than by identity.
            if (thumb?.name == RangeSeekBarView.Thumb.MIN.name || thumb?.name == RangeSeekBarView.Thumb.MAX.name) {
                stickerDurationView?.needSaveChange = true
            }
            if (thumb?.name != RangeSeekBarView.Thumb.LINE.name) return
            videoPlayer?.let {
                if (it.pauseHandled) return
            }
            videoPlayer?.pause()
            trimFrameView?.apply {
                val lastSelectStickerTrimInfo = stickerDurationView?.lastSelectStickerTrimInfo
                val sticker = if (stickerDurationView == null || lastSelectStickerTrimInfo == null) {
                    viewModel.tempStickerTrimParams!!
                } else {
                    lastSelectStickerTrimInfo
                }
                setNeedDrawThumb(true)
                invalidateSeekBar()
                applyTrimParams(sticker)
            }
            stickerDurationView?.stopAllGifs()
        }

        override fun onRangeChanged() {}

        override fun onThumbLimit(isRate: Boolean, thumb: SSZMultipleRangeSeekBaView.Thumb?) {
            // The minimum-duration toast is shown only for isRate limits on the range thumbs, not
            // the play line.
            if (isRate && thumb?.name != RangeSeekBarView.Thumb.LINE.name) {
                ToastUtils2.showToast(
                    this@SSZMultipleStickerDurationActivity,
                    ConfigCenter.stringFormat(R.string.media_sdk_duration_selected_min, 1),
                    Toast.LENGTH_SHORT,
                    false
                )
            }
        }

        override fun onThumbTouchDown(thumb: SSZMultipleRangeSeekBaView.Thumb?) {
            trimFrameView?.setNeedDrawThumb(true)
            trimFrameView?.setNeedShowAudioWaveView(true)
            // Grabbing a range thumb first widens the sticker's range to 0..player duration, using
            // Long.MAX_VALUE when there is no player. The last argument is true for stickers that
            // are not component V2.
            if (thumb?.name == RangeSeekBarView.Thumb.MIN.name || thumb?.name == RangeSeekBarView.Thumb.MAX.name) {
                viewModel.updateStickerRange(
                    stickerDurationView?.lastSelectSticker,
                    0L,
                    viewModel.player?.duration ?: Long.MAX_VALUE,
                    stickerDurationView?.lastSelectSticker?.isComponentV2 != true
                )
                viewModel.handleStickerTouchEvent(
                    true,
                    stickerDurationView?.lastSelectSticker
                )
            }
        }

        override fun onThumbTouchUp(thumb: SSZMultipleRangeSeekBaView.Thumb?) {
            // On release, the view model computes the final range from the strip data for the
            // thumb that was let go.
            viewModel.handleFrameStopTrackingTouch(
                stickerDurationView?.lastSelectSticker,
                thumb,
                trimFrameView?.trimFrameViewData
            )
        }

        override fun onSelectTimeChanged(time: String, value: Long, fromUser: Boolean) {
            Logger2.debug(logTag, "updateTimeText time=$time ,value=$value")
            trimFrameView?.apply {
                // The view model builds the label text from the raw time, the value, whether the
                // user moved it, and the selected sticker.
                setTimeStr(viewModel.getFrameViewTimeTvStr(time, value, fromUser, stickerDurationView?.lastSelectSticker))
            }
        }
    }

    /**
     * Holds the activity weakly. Once it is gone, queries return false or 0 and other callbacks do
     * nothing.
     */
    private class MyEventListener(instance: SSZMultipleStickerDurationActivity) : StickerEventListener {

        private val activityRefLazy = lazy { WeakReference(instance) }

        override fun isVideoPlaying(): Boolean {
            return activityReference().get()?.videoPlayer?.isPlaying ?: false
        }

        override fun isVideoPaused(): Boolean {
            return activityReference().get()?.videoPlayer?.pauseHandled ?: false
        }

        /**
         * Records the sticker and loads its range into the seek bar and strip, then seeks to its
         * start. If the player is not already pauseHandled, it pauses and redraws the thumbs. When
         * updateTtsWave reports a wave for a text sticker, an impression is reported.
         */
        override fun onStickerSelected(v: StickerVm?) {
            val activity = activityReference().get() ?: return
            activity.currentSticker = v

            activity.trimFrameView?.apply {
                val lastSelectStickerTrimInfo = activity.stickerDurationView?.lastSelectStickerTrimInfo
                val sticker = if (activity.stickerDurationView == null || lastSelectStickerTrimInfo == null) {
                    activity.viewModel.tempStickerTrimParams!!
                } else {
                    lastSelectStickerTrimInfo
                }
                // The normalized bounds are set first, and refreshSelectedValues derives the
                // selected times from them before redrawing.
                rangeSeekBarView?.apply {
                    normalizedMinValue = sticker.normalizedMinValue
                    normalizedMaxValue = sticker.normalizedMaxValue
                    refreshSelectedValues()
                    invalidate()
                }
                updateSelectRange()
            }

            activity.trimFrameView?.apply {
                val lastSelectStickerTrimInfo = activity.stickerDurationView?.lastSelectStickerTrimInfo
                val sticker = if (activity.stickerDurationView == null || lastSelectStickerTrimInfo == null) {
                    activity.viewModel.tempStickerTrimParams!!
                } else {
                    lastSelectStickerTrimInfo
                }
                applyTrimParams(sticker)
            }

            activity.videoPlayer?.apply {
                // The seek passes true, unlike the false used for strip and thumb seeks.
                seekToSafely(activity.stickerDurationView?.lastSelectStickerTrimInfo?.chooseLeftTime ?: 0L, true)
            }
            if (activity.videoPlayer?.pauseHandled != true) {
                activity.videoPlayer?.pause()
                activity.trimFrameView?.setNeedDrawThumb(true)
                activity.trimFrameView?.invalidateSeekBar()
            }

            activity.trimFrameView?.apply {
                val lastSelectStickerTrimInfo = activity.stickerDurationView?.lastSelectStickerTrimInfo
                val sticker = if (activity.stickerDurationView == null || lastSelectStickerTrimInfo == null) {
                    activity.viewModel.tempStickerTrimParams!!
                } else {
                    lastSelectStickerTrimInfo
                }
                // The impression is reported only when updateTtsWave returns true and the sticker
                // is a TextEditInfo.
                if (updateTtsWave(v, sticker, activity.videoDuration)) {
                    (v as? TextEditInfo)?.let {
                        activity.viewModel.reportTextToSpeechSoundPictureImpression(it.ttsDuration)
                    }
                }
            }
            activity.viewModel.updateTrackInfoOnClickSticker(v)
        }

        override fun onStickerAdded(v: StickerVm) {
            activityReference().get()?.viewModel?.onAddStickerView(v)
        }

        override fun onStickerTouched(v: StickerVm) {
            activityReference().get()?.viewModel?.handleStickerTouchEvent(false, v)
        }

        override fun onStickerTouchEvent(isTouch: Boolean, v: StickerVm?) {
            val activity = activityReference().get() ?: return
            // Touch-up on a sticker that is not component V2 is not forwarded; touch-down always
            // is.
            if ((v != null && v.isComponentV2) || isTouch) {
                activity.viewModel.handleStickerTouchEvent(isTouch, v)
            }
        }

        override fun onStickerLoaded(sticker: StickerVm) {
            activityReference().get()?.viewModel?.onStickerLoadSuccess(sticker)
        }

        override fun onGifPathReady(v: StickerVm, newPath: String) {
            activityReference().get()?.viewModel?.onGeneratePathSuccess(v, newPath)
        }

        /**
         * Both times fall back to 0 when the activity or strip is gone.
         */
        override fun getChooseLeftTime2() = activityReference().get()?.trimFrameView?.chooseLeftTime
            ?: 0L

        override fun getChooseRightTime2() = activityReference().get()?.trimFrameView?.chooseRightTime
            ?: 0L

        override fun saveStickerStatus(vm: StickerVm?) {
            activityReference().get()?.apply {
                // Like the play-click path, the saved pair becomes the view's new selection and
                // range.
                val stickerVm = viewModel.saveStickerStatus(vm, trimFrameView?.trimFrameViewData)
                stickerDurationView?.apply {
                    lastSelectStickerTrimInfo = stickerVm?.trimVideoParams
                    lastSelectSticker = stickerVm?.stickerVm
                }
            }
        }

        /**
         * Every caller gets the same WeakReference created on first use.
         */
        fun activityReference(): WeakReference<SSZMultipleStickerDurationActivity> = activityRefLazy.value
    }

    private fun setupPlayer() {
        // The player is paused right after setup, so playback waits for the user or a later
        // resume.
        viewModel.setUpPlayer(videoPlayer)
        videoPlayer?.pause()
    }

    /**
     * Must run before buildPlayerConfig and initListeners, which use the views found here. The top
     * bar shows Done instead of Next, the strip's thumbView is hidden, and the play button is
     * shown with its selector.
     */
    override fun initViews() {
        setContentView(R.layout.media_sdk_activity_multiple_sticker_duration)
        stickerDurationTopView = findViewById(R.id.sticker_duration_top_view)
        stickerDurationView = findViewById(R.id.sticker_duration_view)
        trimFrameView = findViewById(R.id.sticker_multiple_duration_trim_frame_view)
        stickerDurationTopView?.let {
            Logger2.debug(it.getTAG(), "enableTxt = false")
            it.doneButton?.visibility = View.VISIBLE
            it.nextButton?.visibility = View.GONE
        }
        ViewUtils.setVisible(trimFrameView?.thumbView, false)
        trimFrameView?.apply {
            ivBrBtn?.visibility = View.VISIBLE
            ivBrBtn?.setBackgroundResource(R.drawable.mediasdk_ic_multiple_play_btn_selector)
        }
    }

    override fun onNotchAdapted(notchProperty: NotchProperty) {
        // The top view's layout params are cast to LinearLayout.LayoutParams, so that view must
        // sit in a LinearLayout or the cast throws.
        val region: AdaptRegion = androidx.appcompat.resources.a.b(this, notchProperty)
        (stickerDurationTopView?.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = region.marginTop
            stickerDurationTopView?.layoutParams = this
        }
    }

    /**
     * Releases the seek bar, the time formatter's decoded video and the formatter, and recycles
     * the frame bitmaps. It then cancels pending thumbnail generation through
     * SSPEditorThumbnailGenerator's static call.
     */
    override fun releaseResources(isFinish: Boolean) {
        Logger2.debug(logTag, " release resource")
        trimFrameView?.apply {
            rangeSeekBarView?.release()

            // The video is released only when trimParams exist; the formatter itself is released
            // whenever present.
            timeFormatter?.let {
                trimParams?.let {
                    timeFormatter!!.releaseVideo(
                        trimParams!!.videoPath,
                        trimParams!!.width,
                        trimParams!!.height
                    )
                }
                timeFormatter!!.release()
            }
            frameAdapter?.let {
                BitmapUtils.recycle(it.frameBitmaps)
            }
        }
        SSPEditorThumbnailGenerator.cancelAllThumbnailGeneration()
    }

    /**
     * Both accessors resolve their lazies, so the intent extras are read on first call.
     */
    fun getSelectedStickerVm(): StickerVm = selectedStickerVmLazy.value
    fun getStickerTrimParams(): ArrayList<SSZMediaStickerTrimParam> =
        stickerTrimParamsLazy.value
}
