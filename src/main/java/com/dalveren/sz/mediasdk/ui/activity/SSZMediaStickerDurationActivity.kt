/*
 * Lets the user set the time span in which one sticker or text overlay shows on a trimmed video,
 * and reports what was edited. onCreate reads the video trim parameters, the current sticker and
 * the list of all stickers from the intent extras. It maps each sticker's saved time range onto
 * 0..1 slider positions of the trim bar and stores each sticker's duration in durationMap. It then
 * attaches a player, controller components and listeners to SSZStickerDurationView, seeks the
 * frame view to the sticker start and reports a view event. On back press it either asks for
 * confirmation while dragging or cancels and reports trim flags and per-sticker durations, while
 * the lifecycle callbacks pause, resume and release playback of the frame view.
 */
package com.dalveren.sz.mediasdk.ui.activity

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alibaba.fastjson.serializer.h0
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchManager
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchListener
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin.ImageStickerVm
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZStickerTabInfo
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView
import com.dalveren.sz.mediasdk.trim.RangeSeekBarRunnable
import com.dalveren.sz.mediasdk.trim.RangeSeekBarView
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.trim.trimframeview.MediaTrimFrameView
import com.dalveren.sz.mediasdk.trim.utils.TrimUtils
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.mediasdk.ui.view.edit.duration.MenuClickListener
import com.dalveren.sz.mediasdk.ui.view.edit.duration.PlayerProgressListener
import com.dalveren.sz.mediasdk.ui.view.edit.duration.PlayerStateListener
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZStickerDurationView
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.MediaStickerUtils
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder
import com.dalveren.sz.mediasdk.util.track.BiTrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog
import com.dalveren.sz.picuploadsdk.getPlayerTag
import com.dalveren.sz.player.business.BaseBusinessVideoPlayer
import com.dalveren.sz.player.component.PlayButtonComponent
import com.dalveren.sz.player.component.PlayerComponent
import com.dalveren.sz.player.controller.ControllerView
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import java.io.File
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min

class SSZMediaStickerDurationActivity : BaseActivity(), NotchListener {

    /**
     * The one view holding the player, top bar and trim frame; most methods below dereference it
     * with !!, so they rely on setContentView having found it.
     */
    private var durationView: SSZStickerDurationView? = null
    /**
     * Trim parameters of the whole video from the "trim" extra; TrimUtils.normalizeParams changes
     * them in place before any sticker math uses them.
     */
    private var trimParams: TrimVideoParams? = null
    /**
     * Parameters the duration view edits: the matching sticker's own entry when one is found,
     * otherwise a clone of trimParams.
     */
    private var stickerTrimParams: TrimVideoParams? = null
    private var tracker: BiTrackReporter? = null
    /**
     * Taken from the "source" extra only when it is a MediaEditBottomBarEntity; while null, player
     * setup, the first-show post and most reporting are skipped.
     */
    private var bottomBarEntity: MediaEditBottomBarEntity? = null
    /**
     * Compared with == against each list entry's stickerVm to find which sticker's range is being
     * edited.
     */
    private var currentStickerVm: StickerVm? = null
    /**
     * Entries are changed in place in onCreate: missing trimVideoParams are filled and existing
     * ones get new normalized values and clamped times.
     */
    var stickerTrimParamList: List<SSZMediaStickerTrimParam>? = null
    private var identifyId: String = ""

    /**
     * These five flags are sent as booleans by reportTrimStatus.
     */
    private var hasStoppedVideo = false
    private var hasPlayedVideo = false
    private var hasAdjustedTrimmer = false
    private var hasMovedFocusFrame = false
    private var hasMovedSlider = false
    /**
     * Starts as an empty string and is replaced by the "jobid" extra, which may be null.
     */
    private var jobId: String? = ""
    /**
     * Checked in onResume; when null the file-existence check and playback resume are both
     * skipped.
     */
    private var videoPath: String? = null

    // 贴图id -> 贴图时长
    var durationMap: HashMap<String, String?>? = null

    //SSZStickerDurationView的action事件
    private var mediaTrimViewAction: SSZStickerDurationView.MediaTrimViewAction =
        object : SSZStickerDurationView.MediaTrimViewAction {}

    /**
     * Order matters: the layout and the view's action come first, then extras are parsed and
     * passed to the view, and only then is the player built, because player setup reads the view's
     * mediaEditBottomBarEntity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger2.log(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_sdk_activity_sticker_duration)
        window.navigationBarColor = resources.getColor(R.color.media_sdk_black)
        tracker = BiTrackHolder.instance
        durationView = findViewById(R.id.media_sticker_duration_view)
        durationView?.setMediaTrimViewAction(mediaTrimViewAction)
        // Enabling adaptation before adapt() lets onNotchAdapted push the top bar below the
        // cutout.
        NotchHelper.adaptEnabled = true
        NotchManager.Holder.INSTANCE.adapt(this, this)
        val bundle = intent.extras
        if (bundle != null) {
            // A missing "trim" extra gives null and sends control to the branch that only records
            // durations.
            trimParams = bundle.getSerializable("trim") as TrimVideoParams?
            //设置顶部文案
            val mediaTrimTopView: MediaTrimTopView? = durationView?.getMediaTrimTopView()
            if (mediaTrimTopView != null) {
                // On this page the done button is shown and the next button hidden.
                mediaTrimTopView.ivDone.visibility = View.VISIBLE
                // The top view is configured only when the bundle exists, and the title is shown
                // only when "trim" is present and carries one.
                if (!TextUtils.isEmpty(trimParams?.title)) {
                    mediaTrimTopView.tvTitle.text = trimParams?.title
                    mediaTrimTopView.tvTitle.visibility = View.VISIBLE
                }
                mediaTrimTopView.tvNext.visibility = View.GONE
            } else {
                Logger2.log(TAG, "mediaTrimTopView = null")
            }
            // Missing keys give null for jobid and an empty string for identifyId.
            jobId = bundle.getString("jobid")
            identifyId = bundle.getString("identifyId", "")
            currentStickerVm = bundle.getSerializable("current_stickerVm") as StickerVm?
            stickerTrimParamList = bundle.getSerializable("list_stickerVms") as List<SSZMediaStickerTrimParam>?

            if (bundle.containsKey("source")) {
                // The entity is accepted only when its type matches; any other Parcelable leaves
                // bottomBarEntity null.
                val entity = bundle.getParcelable<Parcelable>("source")
                if (entity is MediaEditBottomBarEntity) {
                    bottomBarEntity = entity
                }
            }
            // durationMap exists only when the bundle exists; reportStickerDurations starts its
            // background task only while it is non-null.
            durationMap = HashMap()

            //默认的视频时长
            val params = trimParams
            if (params != null) {
                // Path kept before normalization so onResume can check that the source file still
                // exists.
                videoPath = params.videoPath
                TrimUtils.normalizeParams(params)
                try {
                    Logger2.log("StickerDurationView", "== mTrimVideoParams : " + params.toString())
                    // Used as the sticker range when no list entry matches the current sticker, or
                    // when the current sticker or the list is null.
                    var defaultStickerTrimVideoParams = params.clone()
                    val stickerTrimParamList = stickerTrimParamList
                    // Both are needed; otherwise the list is left unchanged and the view gets the
                    // plain clone.
                    if (currentStickerVm != null && stickerTrimParamList != null) {
                        //视频有效内容时长
                        val videoDuration = params.chooseRightTime - params.chooseLeftTime

                        //对各个已存在的贴图时长做归一化处理，且保证无贴图的时候时长是视频时长
                        for (i in stickerTrimParamList.indices) {
                            // Each entry takes exactly one of three paths: unset, outside the
                            // video window, or inside it and rescaled.
                            val stickerTrimParam = stickerTrimParamList[i]
                            var stickerTrimVideoParams : TrimVideoParams
                            //如果此贴图未设置过时长，默认时长为视频时长
                            if (stickerTrimParam.trimVideoParams == null) {
                                // An unset sticker spans the whole bar: min 0, max 1, line at 0,
                                // trimMinTime 1000 and trimMaxTime equal to the video length.
                                // Example: video window 2000..12000 gives videoDuration 10000, so
                                // trimMaxTime is 10000.
                                stickerTrimVideoParams = params.clone()
                                stickerTrimVideoParams.normalizedMaxValue = 1.0
                                stickerTrimVideoParams.normalizedMinValue = 0.0
                                stickerTrimVideoParams.normalizedLineValue = 0.0
                                stickerTrimVideoParams.leftRange = 0
                                stickerTrimVideoParams.rightRange = params.rightRange
                                stickerTrimVideoParams.trimMinTime = 1000
                                //贴图最大视频时长不能比视频还大
                                stickerTrimVideoParams.trimMaxTime = videoDuration.toInt()
                                stickerTrimParam.trimVideoParams = stickerTrimVideoParams
                                // Value is the string form of the params' duration, keyed by the
                                // sticker id; a second entry with the same id overwrites the
                                // first.
                                durationMap!![stickerTrimParam.stickerVm.id] =
                                    stickerTrimVideoParams.duration.toString()
                            } else {
                                // The same object held by the list entry, so the writes below
                                // change the shared entry.
                                stickerTrimVideoParams = stickerTrimParam.trimVideoParams
                                Logger2.log("StickerDurationView", "== stickerTrimParam : " + stickerTrimVideoParams.toString())


                                //贴图时长不在视频有效范围内时，只记录其时长
                                if (stickerTrimVideoParams.chooseRightTime <= params.chooseLeftTime || stickerTrimVideoParams.chooseLeftTime >= params.chooseRightTime) {
                                    Logger2.log("StickerDurationView", "== stickerTrimParam \u4e0d\u5728\u6709\u6548\u8303\u56f4")
                                    durationMap!![stickerTrimParam.stickerVm.id] =
                                        stickerTrimVideoParams.duration.toString()
                                    // continue also skips the current-sticker match below, so an
                                    // out-of-range current sticker leaves the default clone as the
                                    // edited range.
                                    continue
                                }

                                //先将此贴图时长转为像素再做归一化处理
                                val leftRightMargin =
                                    androidx.appcompat.c.n(this, 11)
                                val horizMargin = androidx.appcompat.c.m(this, 20.5f)
                                // Usable bar width: the value from androidx.appcompat.c.z minus
                                // horizMargin on both sides, truncated to Int.
                                val realWidth =
                                    (androidx.appcompat.c.z(this) - horizMargin *
                                            2).toInt()
                                // Width for frames only, after removing leftRightMargin on both
                                // sides.
                                val videoContentWith = realWidth - leftRightMargin * 2
                                // Pixels per time unit. Example: realWidth 1000 and
                                // leftRightMargin 30 give 940; with videoDuration 10000 that is
                                // 0.094.
                                val videoFrameRatio = videoContentWith / videoDuration.toDouble()
                                // Start and end are clamped to the intersection of the sticker
                                // range and the video window.
                                val realStickerStartTime =
                                    max(params.chooseLeftTime, stickerTrimVideoParams.chooseLeftTime)
                                val realStickerEndTime =
                                    min(params.chooseRightTime, stickerTrimVideoParams.chooseRightTime)
                                // Pixel offset of the sticker start from the video start. Example:
                                // video start 2000 and sticker start 4000 give 0.094 × 2000 = 188.
                                val minPixel =
                                    videoFrameRatio * (realStickerStartTime - params.chooseLeftTime)
                                // Right edge: the span in pixels plus minPixel, both margins and
                                // one more androidx.appcompat.c.n amount. Example: span 4000 gives
                                // 376 + 188 + 60 plus that extra.
                                val maxPixel =
                                    videoFrameRatio * (realStickerEndTime - realStickerStartTime) + minPixel + (leftRightMargin * 2).toDouble() + androidx.appcompat.c.n(
                                        this,
                                        4
                                    )
                                // Both edges are divided by the full realWidth, margins included,
                                // so 188 / 1000 gives 0.188.
                                var normalizedMinValue = minPixel / realWidth.toDouble()
                                var normalizedMaxValue = maxPixel / realWidth.toDouble()

                                //归一化值上不准有误差，可能出现转归一值后大于1是处理
                                if (normalizedMaxValue > 1.0) {
                                    if (normalizedMinValue > 0) {
                                        normalizedMinValue = max(
                                            0.0,
                                            normalizedMinValue - (normalizedMaxValue - 1.0)
                                        )
                                        normalizedMaxValue = 1.0
                                    } else {
                                        normalizedMaxValue = 1.0
                                    }
                                }
                                stickerTrimVideoParams.normalizedMaxValue = normalizedMaxValue
                                stickerTrimVideoParams.normalizedMinValue = normalizedMinValue
                                // The play-line marker starts at the sticker's left edge.
                                stickerTrimVideoParams.normalizedLineValue = normalizedMinValue
                                stickerTrimVideoParams.trimMinTime = 1000

                                //贴图最大视频时长不能比视频还大
                                stickerTrimVideoParams.trimMaxTime = videoDuration.toInt()
                                // The clamped times are written back, so the stored range becomes
                                // the intersection with the video window and the duration saved
                                // below uses it.
                                stickerTrimVideoParams.chooseLeftTime = realStickerStartTime
                                stickerTrimVideoParams.chooseRightTime = realStickerEndTime
                                durationMap!![stickerTrimParam.stickerVm.id] =
                                    stickerTrimVideoParams.duration.toString()
                            }

                            //获取当前贴图的时长
                            if (currentStickerVm == stickerTrimParam.stickerVm) {
                                currentStickerVm = stickerTrimParam.stickerVm
                                defaultStickerTrimVideoParams = stickerTrimVideoParams
                            }
                        }
                    }
                    // May still be the clone when nothing matched; it is logged and handed to the
                    // view.
                    stickerTrimParams = defaultStickerTrimVideoParams
                    Logger2.log("StickerDurationView", "== mStickerTrimVideoParams : " + stickerTrimParams.toString())
                    // The entity is set here because the player setup below reads
                    // mediaEditBottomBarEntity back from the view.
                    durationView?.let {view ->
                        view.initTrimParams(trimParams, stickerTrimParams)
                        view.setCurrentStickerVm(currentStickerVm)
                        view.setSSZMediaStickerTrimParams(stickerTrimParamList)
                        view.setMediaEditBottomBarEntity(bottomBarEntity)
                    }
                } catch (e: CloneNotSupportedException) {
                    // On a failed clone stickerTrimParams stays null and the view gets none of
                    // these values.
                    Logger2.log(TAG, " initData CloneNotSupportedException :" + e.message)
                }
            } else {
                // Without video trim parameters nothing is rescaled; each sticker only gets its
                // duration string, or an empty string when unset.
                Logger2.log(TAG, "mTrimVideoParams = null ")
                val list = stickerTrimParamList!!
                for (i in list.indices) {
                    val stickerTrimVideoParams = list[i].trimVideoParams
                    durationMap!![list[i].stickerVm.id] =
                        if (stickerTrimVideoParams == null) {
                            ""
                        } else {
                            stickerTrimVideoParams.duration.toString()
                        }
                }
            }
            // Trim-change callbacks from the view go to DurationChangeListener, which receives
            // this activity.
            durationView?.setOnMediaTrimViewListener(DurationChangeListener(this@SSZMediaStickerDurationActivity))
        } else {
            // With no extras the activity finishes, yet the player and view setup below still run.
            Logger2.log(TAG, "finish : bundle = null")
            finish()
        }
        durationView!!.setJobId(jobId)
        val stickerDurationView = durationView!!
        // The player is built around the tag carried by the intent; as a lifecycle observer it
        // follows this activity's lifecycle events.
        val globalPlayer = intent.getPlayerTag()
        Logger2.log("StickerDurationView", "attach SSZBusinessVideoPlayer  $globalPlayer")
        val player = SSZBusinessVideoPlayer(this, globalPlayer)
        stickerDurationView.videoPlayer = player
        lifecycle.addObserver(player)
        // Player configuration happens only with an entity, since the media list, cover and size
        // all come from it.
        if (stickerDurationView.mediaEditBottomBarEntity == null) {
            Logger2.log("StickerDurationView", "initPlayer fail : mMediaEditBottomBarEntity = null")
        } else {
            // Looping is off and the loading indicator hidden; video size comes from
            // EditPageManager for the view's jobId.
            stickerDurationView.videoPlayer.setContainer(stickerDurationView.findViewById<FrameLayout>(R.id.video_container))
            stickerDurationView.videoPlayer.setLooping(false)
            stickerDurationView.videoPlayer.showLoading = false
            val videoSize = EditPageManager.getInstance().getVideoSize(stickerDurationView.jobId)
            stickerDurationView.videoPlayer.setVideoSize(videoSize[0], videoSize[1])
            stickerDurationView.videoPlayer.setDataSource(MediaStickerUtils.getMediaList(stickerDurationView.mediaEditBottomBarEntity))
            MediaStickerUtils.configurePlayer(stickerDurationView.videoPlayer, stickerDurationView.mediaEditBottomBarEntity)
            // The controller has two components: a play button bound to the frame view's lytBrMenu
            // and routed to MenuClickListener, and a cover component showing the entity's
            // coverPath.
            val controller = ControllerView(stickerDurationView.context)
            val menuComponent = PlayButtonComponent(stickerDurationView.mediaTrimFrameView.lytBrMenu)
            menuComponent.itemClickListener = MenuClickListener(stickerDurationView)
            controller.addComponent(menuComponent)
            val coverComponent = PlayerComponent(stickerDurationView.context)
            coverComponent.setCoverPath(stickerDurationView.mediaEditBottomBarEntity.coverPath)
            controller.addComponent(coverComponent)
            stickerDurationView.videoPlayer.setController(controller)
            val businessPlayer: BaseBusinessVideoPlayer<*> = stickerDurationView.videoPlayer
            // State events and progress updates go to listeners that receive the duration view.
            businessPlayer.eventListener = PlayerStateListener(stickerDurationView)
            businessPlayer.businessListener = PlayerProgressListener(stickerDurationView)
            // 播放起点为贴图的起始时间
            val viewStickerParams = stickerDurationView.stickerTrimVideoParams
            // Playback starts at the edited sticker's start, or 0 when the view has no sticker
            // params.
            businessPlayer.setStartPosition(viewStickerParams?.chooseLeftTime ?: 0L)
            stickerDurationView.videoPlayer.refreshMediaSource()
        }
        // The holder gets the player even when setup was skipped because the entity was null.
        stickerDurationView.playerHolder.player = stickerDurationView.videoPlayer
        // The renderable is built from the activity's bottomBarEntity with both flags false.
        durationView!!.setEffect(MediaStickerUtils.buildRenderable(bottomBarEntity, false, false))

        val firstUpdateView = durationView!!
        Logger2.log("StickerDurationView", "update UI for the first time ")
        if (firstUpdateView.mediaEditBottomBarEntity != null) {
            // Posted to the view's message queue so it runs after the current layout pass, and
            // only when an entity exists.
            firstUpdateView.post(com.appsflyer.c(firstUpdateView, 25))
        } else {
            Logger2.log("StickerDurationView", "mMediaEditBottomBarEntity = null")
        }
        // The top bar and frame-view range use the whole-video params, while the seek bar and time
        // text use the sticker params.
        firstUpdateView.topBar.initParams(firstUpdateView.trimVideoParams)
        firstUpdateView.mediaTrimFrameView.setRangeTime(
            firstUpdateView.trimVideoParams.leftRange,
            firstUpdateView.trimVideoParams.rightRange
        )
        firstUpdateView.mediaTrimFrameView.initParams(firstUpdateView.stickerTrimVideoParams)
        val rangeSeekBarView: RangeSeekBarView? = firstUpdateView.mediaTrimFrameView.rangeSeekBarView
        if (rangeSeekBarView != null) {
            // The seek bar draws a foreground color, the frame view no background, and the play
            // line may move outside the selected range.
            rangeSeekBarView.setNeedForegroundColor(true)
        }
        firstUpdateView.mediaTrimFrameView.setNeedBackgroundColor(false)
        firstUpdateView.mediaTrimFrameView.setAllowLineOutSide(true)
        firstUpdateView.mediaTrimFrameView.initSeekBar(firstUpdateView.stickerTrimVideoParams)
        firstUpdateView.mediaTrimFrameView.updateTimeText(firstUpdateView.stickerTrimVideoParams, false)
        firstUpdateView.post(com.appsflyer.d(firstUpdateView, 26))
        val seekBarView: RangeSeekBarView? = firstUpdateView.mediaTrimFrameView.rangeSeekBarView
        if (seekBarView != null) {
            // Posted so the seek bar's runnable runs after the bar is laid out.
            seekBarView.post(RangeSeekBarRunnable(seekBarView))
        }
        val frameView: MediaTrimFrameView = firstUpdateView.mediaTrimFrameView
        val firstStickerParams = firstUpdateView.stickerTrimVideoParams
        // The frame view opens at the sticker start, or 0 when there are no sticker params.
        frameView.seekTo(firstStickerParams?.chooseLeftTime ?: 0L, true)

        val entity = bottomBarEntity
        if (entity != null) {
            // "photo" when pictureType starts with "image", otherwise "video".
            val mediaType = if (entity.pictureType.startsWith("image")) "photo" else "video"
            Logger2.log(TAG, "mediaType = $mediaType")
            val stickerIds = JsonArray()
            val texts = JsonArray()
            val list = stickerTrimParamList
            if (list != null) {
                for (stickerTrimParam in list) {
                    val stickerVm = stickerTrimParam.stickerVm
                    // Text stickers add their text and other stickers add their id, so each
                    // sticker lands in exactly one of the two arrays.
                    if (stickerVm.type == StickerType.Text.code && stickerVm is TextEditInfo) {
                        texts.add(stickerVm.text)
                        continue
                    }
                    stickerIds.add(stickerVm.id)
                }
            }
            // The view event carries the 1-based media index from indexNumber.
            tracker?.reportStickerView(jobId, mediaType, indexNumber, stickerIds, texts)
        } else {
            Logger2.log(TAG, "mMediaEditBottomBarEntity = null")
        }
    }

    /**
     * Always returns true, so the base class does not handle back itself. While dragging it shows
     * a confirm dialog and reports a discard impression; otherwise it cancels, finishes and sends
     * both reports.
     */
    override fun isBackKeyConsumed(): Boolean {
        Logger2.log(TAG, "backKey Pressed ")
        if (durationView!!.isDragging) {
            ConfirmDialog().show(this, ExitConfirmCallback(this))
            bottomBarEntity?.let {
                val mediaType = if (it.pictureType.startsWith("image")) "photo" else "video"
                tracker?.reportDiscardImpression(jobId, mediaType, indexNumber)
            }
        } else {
            setResult(RESULT_CANCELED, null)
            finish()
            reportTrimStatus()
            reportStickerDurations()
        }
        return true
    }

    /**
     * 1-based index of the selected media: position 0 gives 1, and with no entity it is also 1.
     */
    val indexNumber: Int
        //返回当前选中素材的index值
        get() {
            var indexNumber = 1
            if (bottomBarEntity != null) {
                indexNumber += bottomBarEntity!!.position
            }
            Logger2.log(TAG, "indexNumber = $indexNumber")
            return indexNumber
        }

    /**
     * Sends the five interaction flags as one JSON object together with jobId and the media index.
     */
    fun reportTrimStatus() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("stopped_video", hasStoppedVideo)
        jsonObject.addProperty("played_video", hasPlayedVideo)
        jsonObject.addProperty("adjusted_trimmer", hasAdjustedTrimmer)
        jsonObject.addProperty("moved_focus_frame", hasMovedFocusFrame)
        jsonObject.addProperty("moved_slider", hasMovedSlider)
        tracker?.reportTrimAction(jobId, jsonObject, indexNumber)
    }

    /**
     * Sends one duration event per sticker, then starts a background task for durationMap. Nothing
     * per sticker is sent when the entity or the list is null.
     */
    fun reportStickerDurations() {
        if (bottomBarEntity != null) {
            val mediaType = if (bottomBarEntity!!.pictureType.startsWith("image")) "photo" else "video"
            if (stickerTrimParamList != null) {
                for (stickerTrimParam in stickerTrimParamList!!) {
                    val stickerVm = stickerTrimParam.stickerVm
                    val textAddArgParams = JsonObject()
                    val stickerAddArgParams = JsonObject()

                    //判断贴图和字体是否在视频有效内容范围内
                    var stickerStartTime: Long = 0
                    var stickerEndTime: Long = bottomBarEntity!!.duration.toLong()
                    if (stickerTrimParam.trimVideoParams != null) {
                        stickerStartTime = stickerTrimParam.trimVideoParams.chooseLeftTime
                        stickerEndTime = stickerTrimParam.trimVideoParams.chooseRightTime
                    }
                    // The video window starts at trimmerEntity.videoStartTime and ends at its
                    // trimVideoParams.chooseRightTime; without a trimmer it is the whole duration.
                    var videoStartTime: Long = 0
                    var videoEndTime: Long = bottomBarEntity!!.duration.toLong()
                    if (bottomBarEntity!!.trimmerEntity != null && bottomBarEntity!!.trimmerEntity.trimVideoParams != null) {
                        videoStartTime = bottomBarEntity!!.trimmerEntity.videoStartTime.toLong()
                        videoEndTime = bottomBarEntity!!.trimmerEntity.trimVideoParams.chooseRightTime.toLong()
                    }
                    // Ranges that only touch do not count. Example: video 0..10000 and sticker
                    // 10000..12000 gives false, and the duration stays 0.
                    val isInVideo = !(videoStartTime >= stickerEndTime || videoEndTime <= stickerStartTime)
                    Logger2.log(TAG, "sticker in video = $isInVideo")
                    var duration: Long = 0
                    //只有在视频的有效范围，才计算有效时长
                    if (isInVideo) {
                        duration = getStickerIsInVideo(stickerTrimParam)
                        Logger2.log(TAG, "duration = $duration")
                    }
                    // Text stickers fill textAddArgParams and other stickers fill
                    // stickerAddArgParams; the other object is sent empty.
                    if (stickerVm.type == StickerType.Text.code && stickerVm is TextEditInfo) {
                        val textEditInfo = stickerVm as TextEditInfo
                        textAddArgParams.addProperty("text_content", textEditInfo.text)
                        textAddArgParams.addProperty("move_time", textEditInfo.moveTime)
                        textAddArgParams.addProperty("rotate_time", textEditInfo.rotateTime)
                        textAddArgParams.addProperty("resize_time", textEditInfo.resizeTime)
                        textAddArgParams.addProperty("duration", duration)
                        textAddArgParams.addProperty("text_accumulate", textEditInfo.accumulate)
                        textAddArgParams.addProperty("in_video", isInVideo)
                    } else {
                        stickerAddArgParams.addProperty("sticker_id", stickerVm.id)
                        stickerAddArgParams.addProperty("move_time", stickerVm.moveTime)
                        stickerAddArgParams.addProperty("rotate_time", stickerVm.rotateTime)
                        stickerAddArgParams.addProperty("resize_time", stickerVm.resizeTime)
                        stickerAddArgParams.addProperty("duration", duration)
                        stickerAddArgParams.addProperty("sticker_accumulate", stickerVm.accumulate)
                        stickerAddArgParams.addProperty("in_video", isInVideo)
                    }
                    tracker?.reportMediaDuration(jobId, textAddArgParams, mediaType, indexNumber, stickerAddArgParams)

                }
            }
        }
        if (durationMap != null && stickerTrimParamList != null) {
            // Runs only when both the map and the list exist; the task receives this activity.
            val reportTask = StickerDurationReportTask(this)
            bolts.k.c(ReportTaskCallable(reportTask))
        }
    }

    // 计算贴图在视频有效范围内的时长
    private fun getStickerIsInVideo(stickerTrimParam: SSZMediaStickerTrimParam): Long {
        val entity = bottomBarEntity!!
        var stickerEndTime: Long = entity.duration.toLong()
        var videoEndTime: Long = entity.duration.toLong()
        var stickerStartTime: Long = 0
        if (stickerTrimParam.trimVideoParams != null) {
            stickerStartTime = stickerTrimParam.trimVideoParams.chooseLeftTime
            stickerEndTime = stickerTrimParam.trimVideoParams.chooseRightTime
        }
        var videoStartTime: Long = 0
        var videoDuration: Long = 0
        if (entity.trimmerEntity != null && entity.trimmerEntity.trimVideoParams != null) {
            videoStartTime = entity.trimmerEntity.videoStartTime.toLong()
            videoEndTime = entity.trimmerEntity.trimVideoParams.chooseRightTime.toLong()
            videoDuration = videoEndTime - videoStartTime
        }
        Logger2.log(TAG, "getStickerIsInVideo: videoStartTime = $videoStartTime")
        Logger2.log(TAG, "getStickerIsInVideo: videoEndTime = $videoEndTime")
        Logger2.log(TAG, "getStickerIsInVideo: stickerStartTime = $stickerStartTime")
        Logger2.log(TAG, "getStickerIsInVideo: stickerEndTime = $stickerEndTime")
        Logger2.log(TAG, "getStickerIsInVideo: duration = $videoDuration")
        return if (videoStartTime < stickerEndTime && videoEndTime > stickerStartTime) {
            val realStartTime = max(stickerStartTime, videoStartTime)
            min(stickerEndTime, videoEndTime) - realStartTime
        } else {
            Logger2.log(TAG, "getStickerIsInVideo: sticker or text has abnormal time ")
            0L
        }
    }

    /**
     * Saves whether the player was playing so onResume resumes only what was playing before the
     * pause.
     */
    override fun onPause() {
        Logger2.log(TAG, "onPause")
        val view = durationView!!
        Logger2.log("StickerDurationView", "onPause")
        view.wasPlaying = view.videoPlayer.isPlaying
        val isPlaying = view.wasPlaying
        val frameView: MediaTrimFrameView? = view.mediaTrimFrameView
        if (frameView != null && isPlaying) {
            frameView.pausePlay()
        }
        super.onPause()
    }

    /**
     * Resumes only if the source file still exists, playback was running at pause, and the view is
     * not completed; a missing file shows a confirm dialog with FileMissingCallback.
     */
    override fun onResume() {
        super.onResume()
        Logger2.log(TAG, "onResume")
        val path = videoPath
        if (path != null) {
            val file = File(path)
            if (file.exists()) {
                val view = durationView!!
                Logger2.log("StickerDurationView", "onResume")
                val frameView: MediaTrimFrameView? = view.mediaTrimFrameView
                if (frameView != null && view.wasPlaying && !view.isCompleted) {
                    frameView.resumePlay()
                }
            } else {
                ConfirmDialog().show(this, FileMissingCallback(this))
            }
        }
    }

    /**
     * Notch adaptation is refreshed each time the window gains focus, which calls onNotchAdapted
     * again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            NotchHelper.adaptEnabled = true
            NotchManager.Holder.INSTANCE.refresh(this, this)
        }
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * The region's marginTop becomes the top bar's top margin; the cast needs the top bar's layout
     * params to be LinearLayout.LayoutParams.
     */
    override fun onNotchAdapted(property: NotchProperty) {
        val region: AdaptRegion =
            androidx.appcompat.resources.a.b(this, property)
        val view = durationView!!
        val marginTop = region.marginTop
        val layoutParams = view.topBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = marginTop
        view.topBar.layoutParams = layoutParams
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Marks the view destroyed, releases the frame view and unregisters this activity from
     * EventBus; isChangeConfig is not read.
     */
    override fun handleFinishState(isChangeConfig: Boolean) {
        val view = durationView!!
        Logger2.log("StickerDurationView", "onDestroy")
        view.isDestroyed = true
        val frameView: MediaTrimFrameView? = view.mediaTrimFrameView
        if (frameView != null) {
            frameView.release()
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this@SSZMediaStickerDurationActivity)
        Logger2.log(TAG, "release resource")
    }

    override fun getJobId(): String? {
        return jobId
    }

    /**
     * Always true.
     */
    override fun isBackHandled(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "SSZMediaStickerDurationActivity"

        const val DEFAULT_FLAG = 0

        // 上报贴图或文字的时长编辑结果
        @JvmStatic
        fun reportEditResult(activity: SSZMediaStickerDurationActivity, vm: StickerVm, params: TrimVideoParams) {
            // Text stickers send text, font, color, TTS and effect details; all other stickers
            // send tab and position details.
            if (vm.type == StickerType.Text.code) {
                val info = vm as TextEditInfo
                val fontColor = h0.w(info.fontColorId)
                val fontHelper = FontPickerHelper
                Logger2.log(TAG, "Report font style: " + fontHelper.getFontName(info.fontId))
                val biTracker = TrackReporter.getInstance()
                val businessId = JobUtils.getTrackId(activity.jobId)
                val routePage = TrackUtils.getPageSessionId(activity.jobId, activity.preSubPageName)
                val currentJobId = activity.jobId
                val accumulate = vm.accumulate
                val textSize = info.textSize.toInt()
                val text = info.text
                // Times pass through toInt, so values beyond the Int range wrap before being
                // widened to Long.
                val startTime = params.chooseLeftTime.toInt().toLong()
                val endTime = params.chooseRightTime.toInt().toLong()
                val fontName = fontHelper.getFontName(info.fontId)
                val tts = info.tts
                // hasTts is 1 only for tts codes 1 to 4, the same codes named in ttsName below.
                val hasTts = if (tts != 1 && tts != 2 && tts != 3 && tts != 4) 0 else 1
                // 配音结束时间不超过视频初始时长
                val ttsEndTime: Long = if (params.chooseLeftTime < 0L) {
                    // With a negative start the end is just ttsDuration; otherwise start +
                    // ttsDuration is capped at videoInitDuration when an entity exists. Example:
                    // start 3000, ttsDuration 5000 and videoInitDuration 6000 give 6000.
                    info.ttsDuration
                } else {
                    val entity = activity.bottomBarEntity
                    if (entity != null) {
                        if (params.chooseLeftTime + info.ttsDuration > entity.videoInitDuration) {
                            entity.videoInitDuration
                        } else {
                            params.chooseLeftTime + info.ttsDuration
                        }
                    } else {
                        params.chooseLeftTime + info.ttsDuration
                    }
                }
                val ttsName = when (info.tts) {
                    1 -> "Male"
                    2 -> "Female"
                    3 -> "English_female"
                    4 -> "Bahasa_seller"
                    else -> "None"
                }
                // Page name "duration_edit_page", the count 1 and action "edit" are fixed; an
                // empty info.id is sent as an empty string.
                biTracker.reportTextDurationEdit(
                    businessId, "duration_edit_page", routePage, currentJobId, accumulate, textSize,
                    fontColor, text, 1, startTime, endTime, "edit", fontName, hasTts, ttsEndTime.toInt(),
                    ttsName, EffectTextUtils2.getEffectType(info),
                    if (!TextUtils.isEmpty(info.id)) info.id else "",
                    fontHelper.getHighlightTypeName(info.fontHighlightType)
                )
            } else {
                var tabInfo: SSZStickerTabInfo?
                val index: Int
                val isUploadTab: Int
                // Only image stickers carry a tab and position; isUploadTab is 1 only when the tab
                // name equals "upload_sticker_tab".
                if (vm is ImageStickerVm) {
                    tabInfo = vm.tabInfo
                    index = vm.position
                    isUploadTab = if (tabInfo != null && tabInfo.tabName == "upload_sticker_tab") 1 else 0
                } else {
                    tabInfo = null
                    index = -1
                    isUploadTab = 0
                }
                if (tabInfo == null) {
                    // A fresh SSZStickerTabInfo lets tabId and tabName be read when the sticker
                    // has no tab.
                    tabInfo = SSZStickerTabInfo()
                }
                // Start and end are sent as Int values, with the same fixed page name, count and
                // action as the text event.
                TrackReporter.getInstance().reportDurationEdit(
                    JobUtils.getTrackId(activity.jobId), "duration_edit_page",
                    TrackUtils.getPageSessionId(activity.jobId, activity.preSubPageName), activity.jobId,
                    1, vm.id, params.chooseLeftTime.toInt(), params.chooseRightTime.toInt(), "edit", index,
                    tabInfo.tabId.toString(), tabInfo.tabName, isUploadTab
                )
            }
        }
    }
}
