/*
 * Keeps the state of the sticker-duration page: the video's trimmed time window, the list of
 * stickers with their own time windows, and the player plus a cross-platform sticker helper that
 * show those windows. The caller sets stickerDataSource and then calls init(adapter). init
 * snapshots each sticker's duration, builds the video window from the adapter, clamps every
 * sticker window into it and works out seek-bar thumb positions. While the user edits, the
 * seek-bar and touch callbacks push new play ranges to the helper and the player and set tracking
 * flags. handleSave writes the edited windows back, compares them with the state stored in
 * EditPageManager, stores the new state and sends the duration, action and save events.
 */
package com.dalveren.sz.mediasdk.editpage.stickerduration

import android.graphics.Bitmap
import androidx.annotation.Keep
import androidx.appcompat.c
import androidx.emoji2.text.flatbuffer.d
import bolts.k
import com.alibaba.fastjson.serializer.h0
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.editpage.BaseEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.BitmapUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin.ImageStickerVm
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZStickerTabInfo
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager
import com.dalveren.sz.mediasdk.trim.SSZMultipleRangeSeekBaView
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.trim.trimframeview.TrimFrameViewData
import com.dalveren.sz.mediasdk.trim.utils.ThumbnailLoader
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.CrossPlatformPlayerStickerHelper
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.duration.StickerDurationInstance
import com.dalveren.sz.mediasdk.ui.view.edit.duration.StickerDurationState
import com.dalveren.sz.mediasdk.ui.view.edit.gif.GifStickerVm
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.StickerMaskPathUtils
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder
import com.dalveren.sz.mediasdk.util.track.BiTrackReporter
import com.dalveren.sz.mediasdk.util.track.EditPageImpressionEvent
import com.dalveren.sz.mediasdk.util.track.TextToSpeechImpressionEvent
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.garena.android.appkit.thread.ThreadExecutor
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * 1. 参数
 * trimVideoParams 原始视频裁剪数据
 * modelAdapter 原始视频数据
 * stickerDataSource 原始贴纸数据
 * tempStickerTrimParams 临时贴纸裁剪数据
 *
 * 2. 逻辑描述
 * init 时会初始化一次 原始视频参数 以及 贴纸裁剪数据
 * 当保存的时候 会 saveStickerStatus 将trimRangView中的时长信息写入该 view model 由其统一保存贴纸数据
 *
 * 3. 其他功能描述
 * checkStickerHasChange 当点击保存的时候检测 贴纸裁剪数据是否有变化
 */
@Keep
class SSZStickerDurationViewModel constructor(
    pageName: String,
    subPageName: String,
    globalConfig: SSZMediaGlobalConfig
) :
    BaseEditPageViewModel(pageName, subPageName, globalConfig) {

    val TAG = "SSZStickerDurationViewModel"

    /**
     * Built by setStickerDurationInstance. Every call on it is null-safe, so sticker adds, range
     * updates and touches are skipped until that method has run.
     */
    var crossPlatformPlayerStickerHelper: CrossPlatformPlayerStickerHelper? = null

    /**
     * Built by genTrimVideoParams from the adapter's start and end times. Sticker windows are
     * clamped into chooseLeftTime..chooseRightTime, and stickers without a window get defaults
     * taken from it.
     */
    var trimVideoParams: TrimVideoParams? = null //原始视频params

    var tempStickerTrimParams: TrimVideoParams? = null //缓存调整中的贴纸裁剪信息

    /**
     * Must be assigned before init, otherwise initTrack and resetStickerTrimParams find nothing to
     * do. Lookups by StickerVm use equals in getStickerInfo and getStickerTrimInfo, but identity
     * in getStickerPlayRange.
     */
    var stickerDataSource: ArrayList<SSZMediaStickerTrimParam>? = null //原始贴纸具体数据

    /**
     * Stays null until init. The discard-popup, save-click and media-duration reports only fire
     * once it is set.
     */
    var modelAdapter: EditPageDataAdapter? = null

    /**
     * Flags set by the touch, scroll and seek-bar callbacks and sent together by
     * reportStickerTrimAction. Each flag only ever goes from false to true here.
     */
    val trackStateBean = StickerDurationFlags()

    /**
     * Evaluated once, on first use. It is empty when the job has no compose entity, and
     * mediaDuration then passes it to JobUtils.
     */
    val fromSource: String by lazy {
        EditPageManager.getInstance().getComposeEntity(jobId)?.fromSource
            ?: ""
    }

    override var player: SSZBusinessVideoPlayer? = null

    val biTrack: BiTrackReporter by lazy {
        BiTrackHolder.instance
    }

    override var pageIndex = 1 //主要用于对用户行为埋点

    /**
     * Maps each sticker's objectId to its duration as a string, taken when init starts.
     * checkDurationChangeStickerReport compares against it at save time.
     */
    private val prevStickerDurationInfoMap = mutableMapOf<String, String>()

    var stickerDurationAction: StickerDurationCallback? = null

    var hasShootThumb = false

    /**
     * The order matters. initTrack snapshots durations before resetStickerTrimParams clamps the
     * windows. genTrimVideoParams must run before the reset, which reads trimVideoParams.
     */
    fun init(adapter: EditPageDataAdapter) {
        initTrack() //需要先初始化数据 再次覆盖数据
        modelAdapter = adapter
        genTrimVideoParams()
        genTempStickerTrimParams()
        //更新原始的裁剪数据 可能是上一次保存时就存在的数据
        resetStickerTrimParams()
    }

    /**
     * Converts a sticker window into the fractions (0..1) of the seek bar where its two thumbs
     * sit. The mapping is relative to the video window, and the pixel widths of the thumbs and
     * padding are subtracted first.
     */
    private fun computeNormalizedVal(params: TrimVideoParams?): DoubleArray {
        var normalizedEventMinValue = 0.0
        var normalizedEventMaxValue = 1.0
        // If there is no video window or no sticker window, the thumbs span the whole bar, giving
        // [0, 1].
        if (trimVideoParams == null || params == null) {
            return doubleArrayOf(normalizedEventMinValue, normalizedEventMaxValue)
        }

        val videoDuration = trimVideoParams!!.chooseRightTime - trimVideoParams!!.chooseLeftTime

        val thumbWidth =
            c.n(MediaSDKSupportLibrary.get().mContext, 16)
        val paddingWidth =
            c.n(MediaSDKSupportLibrary.get().mContext, 16).toFloat()
        val thumbTotalWidth =
            (c.z(MediaSDKSupportLibrary.get().mContext) - 2 * paddingWidth).toInt()
        val thumbsWidth = thumbWidth * 2

        // The track length left after both thumbs, divided by the video window's length. For
        // example, with a total width T=1000 and W=100 for both thumbs over a 9000 ms window, this
        // gives 0.1 px per ms.
        val pixelPerMillionSecond = (thumbTotalWidth - thumbsWidth).toDouble() / videoDuration
        // The sticker window is clamped to the video window here too, so out-of-range times cannot
        // push the thumbs past the ends of the track.
        val newLeft = max(trimVideoParams!!.chooseLeftTime, params.chooseLeftTime)
        val newRight = min(trimVideoParams!!.chooseRightTime, params.chooseRightTime)

        val thumb0Val = (newLeft - trimVideoParams!!.chooseLeftTime) * pixelPerMillionSecond
        // Continuing the example with the extra term 20 and a sticker at 3000..9000 in a 0..9000
        // window: thumb0 = 300 and thumb1 = 600 + 300 + 100 + 20 = 1020, which gives min 0.3 and
        // max 1.02.
        val thumb1Val = (newRight - newLeft) * pixelPerMillionSecond + thumb0Val + thumbsWidth +
                c.n(MediaSDKSupportLibrary.get().mContext, 8)
        normalizedEventMinValue = thumb0Val / thumbTotalWidth
        normalizedEventMaxValue = thumb1Val / thumbTotalWidth
        /**
         * 左边和右边两个 Thumb 的宽度都加上右边 Thumb 内边距(8dp)
         * 当右边超出了控件宽度时, 需要将两边的 Thumb 都向左偏移, 来包含 这个内边距
         */
        if (normalizedEventMaxValue > 1) {
            // In the example the overflow is 0.02, so min becomes 0.28 and max becomes 1.0. When
            // min is already 0 it stays 0 and only max is capped.
            if (normalizedEventMinValue > 0) {
                normalizedEventMinValue =
                    max(0.0, normalizedEventMinValue - (normalizedEventMaxValue - 1))
            }
            normalizedEventMaxValue = 1.0
        }
        return doubleArrayOf(normalizedEventMinValue, normalizedEventMaxValue)
    }

    /**
     * Describes the whole timeline, from 0 to the adapter's duration, with a 1000 ms minimum trim.
     * Without an adapter it stays a default TrimVideoParams.
     */
    private fun genTempStickerTrimParams() {
        tempStickerTrimParams = TrimVideoParams()
        if (modelAdapter != null) {
            tempStickerTrimParams!!.width =
                modelAdapter!!.getVideoWidth(globalConfig.jobId)
            tempStickerTrimParams!!.height =
                modelAdapter!!.getVideoHeight(globalConfig.jobId)
            tempStickerTrimParams!!.trimMinTime = 1000
            tempStickerTrimParams!!.trimMaxTime = mediaDuration.toInt()
            tempStickerTrimParams!!.chooseLeftTime = 0
            tempStickerTrimParams!!.chooseRightTime = modelAdapter!!.duration
            tempStickerTrimParams!!.rightRange = modelAdapter!!.duration
            tempStickerTrimParams!!.leftRange = 0
            tempStickerTrimParams!!.jobId = globalConfig.jobId
        }
        Logger2.log(TAG, " genTempStickerTrimParams params $tempStickerTrimParams")
    }

    /**
     * Describes the video's own trimmed window. chooseLeftTime and chooseRightTime are the
     * adapter's start and end times, while leftRange stays 0 and rightRange is the end time.
     */
    private fun genTrimVideoParams() {
        trimVideoParams = TrimVideoParams()
        if (modelAdapter != null) {
            val start: Long = modelAdapter!!.startTime
            val end: Long = modelAdapter!!.endTime
            trimVideoParams!!.width =
                modelAdapter!!.getVideoWidth(globalConfig.jobId)
            trimVideoParams!!.height =
                modelAdapter!!.getVideoHeight(globalConfig.jobId)
            trimVideoParams!!.trimMinTime = 1000
            trimVideoParams!!.trimMaxTime = mediaDuration.toInt()
            trimVideoParams!!.chooseLeftTime = start
            trimVideoParams!!.chooseRightTime = end
            trimVideoParams!!.rightRange = end
            trimVideoParams!!.leftRange = 0
            trimVideoParams!!.jobId = globalConfig.jobId
        }
        Logger2.log(TAG, " trimVideoParams $trimVideoParams")
    }

    // 将贴纸的裁剪区间限制在原始视频的裁剪区间内
    private fun resetStickerTrimParams() {
        // Nothing happens when no stickers have been assigned.
        if (stickerDataSource.isNullOrEmpty()) {
            Logger2.log(
                TAG,
                " resetStickerTrimParamsPlayRange data source list empty return"
            )
            return
        }
        for (stickerLocal in stickerDataSource!!) {
            if (stickerLocal.trimVideoParams == null) {
                continue
            }
            // Art-text stickers keep their windows untouched, and they get no thumb positions
            // either.
            if (stickerLocal.stickerVm is TextEditInfo && (stickerLocal.stickerVm as TextEditInfo).isArtText) {
                continue
            }

            // time 非法降级
            if (stickerLocal.trimVideoParams.chooseLeftTime > (trimVideoParams?.chooseRightTime
                    ?: 0L)
            ) {
                // A sticker that starts after the video window's right edge is only logged. Its
                // times, positions and ranges stay as they were.
                Logger2.log(
                    TAG,
                    " sticker left: " + stickerLocal.trimVideoParams.chooseLeftTime + " right: " + stickerLocal.trimVideoParams.chooseRightTime
                )
                continue
            }

            // 更新边界
            stickerLocal.trimVideoParams.chooseLeftTime = max(
                trimVideoParams?.chooseLeftTime ?: 0L,
                stickerLocal.trimVideoParams.chooseLeftTime
            )
            // With the line above, a sticker at 1000..9000 in a 2000..8000 video window becomes
            // 2000..8000. A window that only partly overlaps keeps just the overlapping part.
            stickerLocal.trimVideoParams.chooseRightTime = min(
                trimVideoParams?.chooseRightTime ?: 0L,
                stickerLocal.trimVideoParams.chooseRightTime
            )
            val position = computeNormalizedVal(stickerLocal.trimVideoParams)
            stickerLocal.trimVideoParams.normalizedMinValue = position[0]
            stickerLocal.trimVideoParams.normalizedMaxValue = position[1]
            Logger2.log(
                TAG,
                " reset sticker trim info ${stickerLocal.trimVideoParams}"
            )
            // The ranges are replaced with the video window's edges, and trimMaxTime with the full
            // media length, whatever the sticker carried before.
            stickerLocal.trimVideoParams.leftRange = trimVideoParams?.chooseLeftTime ?: 0L
            stickerLocal.trimVideoParams.rightRange = trimVideoParams?.chooseRightTime ?: 0L
            stickerLocal.trimVideoParams.trimMaxTime = mediaDuration.toInt()
        }
    }

    /**
     * Sends one duration-edit event for each sticker whose duration string differs from the init
     * snapshot. Nothing is sent if the snapshot is empty.
     */
    fun checkDurationChangeStickerReport() {
        if (prevStickerDurationInfoMap.isNotEmpty() && !stickerDataSource.isNullOrEmpty()) {
            k.c {
                for (stickerTimeLocal in stickerDataSource!!) {
                    val objectId = stickerTimeLocal.stickerVm.objectId
                    val objectDuration = stickerTimeLocal.trimVideoParams.duration.toString()
                    // 时间不一样才说明时长有改变
                    if (prevStickerDurationInfoMap.containsKey(objectId)) {
                        if (prevStickerDurationInfoMap[objectId] != objectDuration) {
                            reportDurationChange(
                                stickerTimeLocal.stickerVm,
                                stickerTimeLocal.trimVideoParams
                            )
                        }
                    } else {
                        reportDurationChange(
                            stickerTimeLocal.stickerVm,
                            stickerTimeLocal.trimVideoParams
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns how long the sticker window overlaps the adapter's start..end window. A sticker with
     * no window counts as 0..duration. For example, video 2000..8000 and sticker 1000..5000
     * overlap over 2000..5000, so the result is 3000.
     */
    private fun getStickerDuration(sticker: SSZMediaStickerTrimParam?): Long {
        val videoDuration = modelAdapter?.duration ?: 0L
        val videoStartTime = modelAdapter?.startTime ?: 0L
        val videoEndTime = modelAdapter?.endTime ?: 0L
        var stickerStartTime = 0L
        var stickerEndTime = videoDuration
        if (sticker?.trimVideoParams != null) {
            stickerStartTime = sticker.trimVideoParams.chooseLeftTime
            stickerEndTime = sticker.trimVideoParams.chooseRightTime
        }
        val duration = videoEndTime - videoStartTime
        Logger2.log(TAG, "getStickerIsInVideo: videoStartTime = $videoStartTime")
        Logger2.log(TAG, "getStickerIsInVideo: videoEndTime = $videoEndTime")
        Logger2.log(TAG, "getStickerIsInVideo: stickerStartTime = $stickerStartTime")
        Logger2.log(TAG, "getStickerIsInVideo: stickerEndTime = $stickerEndTime")
        Logger2.log(TAG, "getStickerIsInVideo: duration = $duration")
        var answDuration = 0L
        // Windows that only touch, or do not overlap at all, give 0.
        if (videoStartTime < stickerEndTime && videoEndTime > stickerStartTime) {
            val biggerStart =
                if (stickerStartTime > videoStartTime) stickerStartTime else videoStartTime
            val smaller = if (stickerEndTime < videoEndTime) stickerEndTime else videoEndTime
            answDuration = smaller - biggerStart
        } else {
            Logger2.log(
                TAG,
                "getStickerIsInVideo: sticker or text has abnormal time "
            )
        }
        Logger2.log(TAG, "duration = $answDuration")
        return answDuration
    }

    /**
     * Uses the same overlap test as getStickerDuration, but returns true or false. The comparisons
     * are strict, so video 2000..8000 and sticker 8000..9000 count as not in the video.
     */
    private fun checkStickerInVideo(sticker: SSZMediaStickerTrimParam?): Boolean {
        val videoDuration = modelAdapter?.duration ?: 0L
        val videoStartTime = modelAdapter?.startTime ?: 0L
        val videoEndTime = modelAdapter?.endTime ?: 0L
        var stickerStartTime = 0L
        var stickerEndTime = videoDuration
        if (sticker?.trimVideoParams != null) {
            stickerStartTime = sticker.trimVideoParams.chooseLeftTime
            stickerEndTime = sticker.trimVideoParams.chooseRightTime
        }

        Logger2.log(
            TAG,
            " checkStickerInVideo videoStartTime:$videoStartTime videoEndTime:$videoEndTime stickerStartTime:$stickerStartTime stickerEndTime:$stickerEndTime"
        )

        val ret = if (videoStartTime >= stickerEndTime || videoEndTime <= stickerStartTime) {
            false
        } else {
            true
        }
        Logger2.log(TAG, " checkStickerInVideo sticker in video = $ret")

        return ret
    }

    // 检测贴纸裁剪数据相对上次保存的数据是否有变化
    fun checkStickerHasChange(hasChange: Boolean): Boolean {
        // 当其中存在一个的贴纸改变 则说明贴纸总体发生变化
        if (hasChange) {
            Logger2.log(
                TAG,
                " checkStickerHasChange sticker view has change return true"
            )
            return true
        }
        // Compares against the state stored by the last handleSave. With nothing stored, or with
        // no current stickers, the result is false even if the other side has entries.
        val originData = EditPageManager.getInstance().getStickerDurationState(jobId)
        if (originData?.stickerDataList.isNullOrEmpty()) {
            Logger2.log(TAG, " origin duration data empty return false")
            return false
        }

        if (stickerDataSource.isNullOrEmpty()) {
            Logger2.log(TAG, " cur sticker data list empty return false")
            return false
        }
        var ret = false
        val originStickerDataSource = originData?.stickerDataList
        // A different number of stickers counts as a change, without comparing any windows.
        if (originStickerDataSource?.size != stickerDataSource?.size) {
            return true
        }
        var i = 0
        for (data in originStickerDataSource!!) {
            // Entries are paired by position, so the current list must keep the stored order for
            // the comparison to be meaningful.
            val curTrimInfo = stickerDataSource!![i++].trimVideoParams
            if (data.trimVideoParams == null && curTrimInfo == null) {
                //equal
                continue
            }
            // 降级处理
            if (data.trimVideoParams == null && curTrimInfo != null || data.trimVideoParams != null && curTrimInfo == null) {
                Logger2.log(TAG, " origin trim null and cur trim !null ||---")
                ret = true
                break
            }
            // Only the chosen left and right times are compared. Changes to ranges, scroll or
            // normalized values do not count.
            if (data.trimVideoParams.chooseLeftTime != curTrimInfo.chooseLeftTime || data.trimVideoParams.chooseRightTime != curTrimInfo.chooseRightTime) {
                Logger2.log(
                    TAG,
                    " trim info time not same return true"
                )
                ret = true
                break
            }
        }
        Logger2.log(TAG, " checkStickerHasChange ret = $ret")
        return ret
    }

    /**
     * Picks the label resource. Text stickers get the text labels and all other stickers get the
     * sticker labels. When tvIsVisible is false, the minute variant is used. A null item gets the
     * sticker seconds label.
     */
    private fun getFrameViewTimeTvFmtStr(
        tvIsVisible: Boolean,
        item: StickerVm?
    ): Int {

        var timeStrId = R.string.media_sdk_duration_sticker_selected_second
        if (item != null) {
            if (StickerType.Text.code == item.type) {
                timeStrId = if (tvIsVisible) {
                    R.string.media_sdk_duration_text_selected_second
                } else {
                    R.string.media_sdk_duration_text_selected_minute
                }
            } else {
                if (!tvIsVisible) {
                    timeStrId = R.string.media_sdk_duration_sticker_selected_minute
                }
            }
        }
        return timeStrId
    }

    /**
     * Read each time it is used. It is the compose entity's millisecond duration if that exists,
     * otherwise the job's duration in seconds times 1000.
     */
    val mediaDuration: Long
        get() {
            val composeEntity: SSZEditPageComposeEntity? =
                EditPageManager.getInstance().getComposeEntity(jobId)
            return if (composeEntity != null) composeEntity.videoMillisecondDuration else (JobUtils.getDurationSeconds(
                fromSource,
                jobId
            ) * 1000).toLong()
        }

    fun getDataSource(): List<SSZEditPageMediaEntity> {
        return EditPageManager.getInstance().getComposeEntity(jobId)?.medias ?: emptyList()
    }

    fun getFrameViewTimeTvStr(
        frameViewTimeStr: String?,
        time: Long,
        tvIsVisible: Boolean,
        item: StickerVm?
    ): String {
        val stringRef: String
        // From 61000 ms on, the caller's preformatted string is shown with the minute label.
        if (time >= 61000) {
            stringRef = ConfigCenter.stringFormat(
                getFrameViewTimeTvFmtStr(false, item),
                frameViewTimeStr
            )
        } else {
            // time/10 is a Long division, so 12345 ms becomes 1234, then 12.34, which "#0.0" shows
            // as 12.3.
            val formatTime =
                DecimalFormat("#0.0").format(ceil((time / 10).toDouble()) / 100)
            Logger2.log(
                TAG,
                "updateTimeText time=$frameViewTimeStr ,value=$time"
            )
            // Below one second, when the label is visible, the text is fixed to ThumbnailLoader's
            // format of 1000 ms instead of the computed value.
            stringRef = if (time < 1000 && tvIsVisible) {
                val fixTime = ThumbnailLoader.formatDuration(0L, 1000L)
                ConfigCenter.stringFormat(
                    getFrameViewTimeTvFmtStr(true, item),
                    fixTime
                )
            } else {
                ConfigCenter.stringFormat(
                    getFrameViewTimeTvFmtStr(true, item),
                    formatTime
                )
            }
        }
        return stringRef
    }

    /**
     * Runs at the start of init. A sticker without its own window records the duration of
     * trimVideoParams, and "null" if that is not yet set.
     */
    private fun initTrack() {
        // track 初始化
        if (!stickerDataSource.isNullOrEmpty()) {
            for (stickerTimeLocal in stickerDataSource!!) {
                var trimVideoParams: TrimVideoParams? = stickerTimeLocal.trimVideoParams
                if (trimVideoParams == null) {
                    trimVideoParams = this.trimVideoParams
                }
                prevStickerDurationInfoMap[stickerTimeLocal.stickerVm.objectId] =
                    trimVideoParams?.duration.toString()
            }
        }
    }

    /**
     * Dispatches on the type code alone. A text-type sticker must be a TextEditInfo, because the
     * text report casts it without a check.
     */
    private fun reportDurationChange(
        stickerVm: StickerVm,
        trimInfo: TrimVideoParams
    ) {
        if (stickerVm.type == StickerType.Text.code) {
            reportTextStickerDurationChange(stickerVm, trimInfo)
        } else {
            reportStickerDurationChange(stickerVm, trimInfo)
        }
    }

    private fun reportStickerDurationChange(stickerVm: StickerVm, trimInfo: TrimVideoParams) {
        val tabInfo =
            (stickerVm as? ImageStickerVm)?.tabInfo ?: SSZStickerTabInfo()
        val position = (stickerVm as? ImageStickerVm)?.position ?: -1
        // The sticker counts as user-uploaded only when its tab name is "upload_sticker_tab".
        // Non-image stickers get a default tab and position -1.
        val isUserSticker =
            if (tabInfo.tabName == "upload_sticker_tab") 1 else 0
        TrackReporter.getInstance()
            .reportDurationEdit(
                JobUtils.getTrackId(jobId),
                "duration_edit_page",
                TrackV3Manager.business
                    ?.getPageId("SSZMultipleEditActivity") ?: "",
                jobId,
                1,
                stickerVm.id,
                trimInfo.chooseLeftTime.toInt(),
                trimInfo.chooseRightTime.toInt(),
                "edit",
                position,
                tabInfo.tabId.toString(),
                tabInfo.tabName ?: "",
                isUserSticker
            )
    }

    private fun reportTextStickerDurationChange(
        artTextStickerVm: StickerVm,
        trimInfo: TrimVideoParams
    ) {
        val composeEntity = EditPageManager.getInstance().getComposeEntity(jobId)
        // This hard cast throws ClassCastException for a text-type StickerVm that is not a
        // TextEditInfo.
        val artTextStickerVm1 = artTextStickerVm as TextEditInfo
        TrackReporter.getInstance()
            .reportTextDurationEdit(
                JobUtils.getTrackId(jobId),
                "duration_edit_page",
                TrackUtils.getPageSessionId(
                    jobId,
                    subPageName
                ),
                jobId,
                artTextStickerVm.accumulate,
                artTextStickerVm1.textSize.toInt(),
                h0.w(artTextStickerVm1.fontColorId),
                artTextStickerVm1.text,
                1,
                trimInfo.chooseLeftTime,
                trimInfo.chooseRightTime,
                "edit",
                FontPickerHelper.getFontName(artTextStickerVm1.fontId),
                if (artTextStickerVm1.tts == 1 || artTextStickerVm1.tts == 2 || artTextStickerVm1.tts == 3 || artTextStickerVm1.tts == 4) 1 else 0,
                (if (trimInfo.chooseLeftTime < 0) artTextStickerVm1.ttsDuration else if (composeEntity != null) {
                    // The TTS length is reported as is when left < 0 or there is no compose
                    // entity. If left plus the TTS length goes past the original video length, the
                    // whole original length is reported instead, e.g. left 4000, tts 3000 and
                    // original 6000 report 6000.
                    if (trimInfo.chooseLeftTime + artTextStickerVm1.ttsDuration > composeEntity.videoMillisecondOriginalDuration)
                        composeEntity.videoMillisecondOriginalDuration else artTextStickerVm1.ttsDuration
                } else artTextStickerVm1.ttsDuration).toInt(),
                when (artTextStickerVm1.tts) {
                    1 -> "Male"
                    2 -> "Female"
                    3 -> "English_female"
                    4 -> "Bahasa_seller"
                    else -> "None"
                },
                EffectTextUtils2.getEffectType(artTextStickerVm1),
                artTextStickerVm1.id ?: "",
                FontPickerHelper.getHighlightTypeName(artTextStickerVm1.fontHighlightType)
            )
    }

    /**
     * Only text stickers are added here. Image and gif stickers reach the helper through
     * generatePath and onGeneratePathSuccess.
     */
    fun onAddStickerView(vm: StickerVm) {
        if (vm is TextEditInfo) {
            val range = getStickerPlayRange(vm)
            crossPlatformPlayerStickerHelper?.addTextSticker(
                vm,
                range[0],
                range[1],
                false
            )
        }
    }

    fun onGeneratePathSuccess(stickerVm: StickerVm?, path: String?) {
        if (stickerVm == null) {
            return
        }

        // A sticker without a trim entry gets [0, -1] from getStickerPlayRange.
        val range = getStickerPlayRange(stickerVm)
        if (stickerVm is GifStickerVm) {
            crossPlatformPlayerStickerHelper?.addGifSticker(
                stickerVm,
                path,
                range[0],
                range[1]
            )
        } else if (stickerVm is ImageStickerVm) {
            // ComponentV2 image stickers use their cover cache path instead of the PNG just
            // written.
            crossPlatformPlayerStickerHelper?.addImageSticker(
                stickerVm,
                if (stickerVm.isComponentV2) stickerVm.coverCachePath else path,
                range[0],
                range[1]
            )
        }
    }

    /**
     * 将贴纸的缩放值按原始比例还原
     */
    fun reductionStickerScale(currentStickerVms: List<StickerVm>?, originalScale: Float?) {
        // Divides each scale by originalScale. If originalScale is null, zero or negative, every
        // scale is left as it is.
        if (currentStickerVms.isNullOrEmpty()) {
            return
        }

        for (item in currentStickerVms) {
            if (originalScale == null || originalScale <= 0.0f) {
                continue
            }

            // For example, a scale of 1.5 with originalScale 0.5 becomes 3.0. Calling this twice
            // divides twice.
            item.scale = item.scale/originalScale
        }
    }

    /**
     * This is the entry point through which a loaded sticker's view is written to a file and
     * handed to the player helper.
     */
    fun onStickerLoadSuccess(vm: StickerVm) {
        k.c {
            generatePath(vm)
        }
    }

    // 将贴纸视图保存为 png 文件，完成后把文件路径交给播放器
    fun generatePath(stickerVm: StickerVm) {
        // The file name is a random UUID without dashes plus "_mask.png", inside the job's sticker
        // directory, so every call writes a new file.
        val stickerView = stickerVm.stickerView
        var stream: FileOutputStream? = null
        try {
            stickerView.context
            val dir = StickerMaskPathUtils.getStickerDir(jobId)
            val fileName = UUID.randomUUID().toString().replace("-", "") + "_mask.png"
            val path = File(dir, fileName).path
            stream = FileOutputStream(File(path), false)
            val bitmap = BitmapUtils.getBitmapFromView(stickerView)
            // With no bitmap the file is still created but nothing is written to it, and the
            // callback below is posted with its path all the same.
            if (bitmap != null) {
                Logger2.log(TAG, " generatePath build drawing cache success save to file")
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.flush()
                BitmapUtils.recycleBitmap(bitmap)
            }
            // The helper call is posted through ThreadExecutor instead of being made here.
            ThreadExecutor.getInstance().post {
                onGeneratePathSuccess(stickerVm, path)
            }
        } catch (e: Exception) {
            // Any failure, from opening the file through compressing, is only printed, and no
            // callback is posted.
            e.printStackTrace()
        } finally {
            d.e(stream)
        }
    }

    /**
     * True when a saved trim carries a nonzero scroll position or offset, meaning the frame strip
     * has to be scrolled back to where it was.
     */
    fun needScrollTrimFrame(st: TrimVideoParams?): Boolean {
        return st != null && (st.scrollPosition != 0 || st.offset != 0)
    }

    /**
     * 放弃修改弹窗曝光
     */
    fun reportStickerDurationDiscardChangesPopupImpression() {
        // These discard-popup reports are sent only after init has set modelAdapter.
        modelAdapter?.let {
            biTrack.reportDiscardImpression(jobId, "video", pageIndex)
        }
    }

    /**
     * 放弃修改弹窗确认点击
     */
    fun reportStickerDurationDiscardChangesPopupClickConfirm() {
        modelAdapter?.let {
            biTrack.reportDiscardConfirmClick(jobId, "video", pageIndex)
        }
    }

    /**
     * 放弃修改弹窗取消点击
     */
    fun reportStickerDurationDiscardChangesPopupClickCancel() {
        modelAdapter?.let {
            biTrack.reportDiscardCancelClick(jobId, "video", pageIndex)
        }
    }

    /**
     * 页面曝光
     */
    fun reportStickerDurationView() {
        Logger2.log(TAG, " reportStickerDurationView mediaType = video")
        val stickerIdList = JsonArray()
        val textList = JsonArray()
        //init
        if (!stickerDataSource.isNullOrEmpty()) {
            for (stickerTimeLocal in stickerDataSource!!) {
                if (stickerTimeLocal.stickerVm.type == StickerType.Text.code && stickerTimeLocal.stickerVm is TextEditInfo) {
                    textList.add((stickerTimeLocal.stickerVm as TextEditInfo).text)
                } else {
                    stickerIdList.add(stickerTimeLocal.stickerVm.id)
                }
            }
        }
        biTrack.reportStickerView(jobId, "video", pageIndex, stickerIdList, textList)
    }


    /**
     * 保存点击
     */
    fun reportStickerDurationClickSave() {
        modelAdapter?.let {
            biTrack.reportSaveClick(jobId, "video", pageIndex)
        }
    }

    /**
     * 用户在页面中的操作
     */
    fun reportStickerTrimAction() {
        // Sends all five flags at once, including those still false.
        val reportData = JsonObject()
        reportData.addProperty("stopped_video", trackStateBean.stoppedVideo)
        reportData.addProperty("played_video", trackStateBean.playedVideo)
        reportData.addProperty("adjusted_trimmer", trackStateBean.adjustedTrimmer)
        reportData.addProperty("moved_focus_frame", trackStateBean.movedFocusFrame)
        reportData.addProperty("moved_slider", trackStateBean.movedSlider)
        biTrack.reportTrimAction(jobId, reportData, pageIndex)
    }

    /**
     * media edit duration action 转化为medias edit duration page action
     */
    fun mediaEditDurationActionMediaDurationSave() {
        // Sends one event per sticker. Only the object that matches the sticker's kind is filled
        // in; the other is sent empty.
        modelAdapter?.let {
            if (stickerDataSource.isNullOrEmpty()) {
                return@let
            }

            for (stickerData in stickerDataSource!!) {
                val vm = stickerData.stickerVm
                val text = JsonObject()
                val sticker = JsonObject()
                val inVideo = checkStickerInVideo(stickerData)
                // Stickers outside the video window report 0 and in_video false.
                val duration: Long = if (inVideo) getStickerDuration(stickerData) else 0
                if (vm.type == StickerType.Text.code && vm is TextEditInfo) {
                    text.addProperty("text_content", vm.text)
                    text.addProperty("move_time", vm.moveTime)
                    text.addProperty("rotate_time", vm.rotateTime)
                    text.addProperty("resize_time", vm.resizeTime)
                    text.addProperty("duration", duration)
                    text.addProperty("text_accumulate", vm.accumulate)
                    text.addProperty("in_video", inVideo)
                } else {
                    sticker.addProperty("sticker_id", vm.id)
                    sticker.addProperty("move_time", vm.moveTime)
                    sticker.addProperty("rotate_time", vm.rotateTime)
                    sticker.addProperty("resize_time", vm.resizeTime)
                    sticker.addProperty("duration", duration)
                    sticker.addProperty("sticker_accumulate", vm.accumulate)
                    sticker.addProperty("in_video", inVideo)
                }
                biTrack.reportMediaDuration(
                    jobId,
                    text,
                    "video",
                    pageIndex,
                    sticker
                )
            }
        }
    }

    fun reportTextToSpeechSoundPictureImpression(createTime: Long) {
        TextToSpeechImpressionEvent(
            TrackReporter.getInstance(),
            JobUtils.getMediaType(jobId),
            TrackUtils.getPageSessionId(
                jobId,
                subPageName
            ), jobId, createTime.toInt()
        ).report()
    }

    /**
     * 为没有裁剪信息的贴纸补全默认的裁剪信息
     */
    fun saveAllStickerStatus(stickerDataSourceList: ArrayList<SSZMediaStickerTrimParam>) {
        // Does nothing until init has built trimVideoParams. Entries that already have a window
        // are left as they are.
        if (stickerDataSourceList.isEmpty() || trimVideoParams == null) {
            return
        }
        for (item in stickerDataSourceList) {
            if (item.trimVideoParams == null) {
                item.trimVideoParams = TrimVideoParams()
                item.trimVideoParams.chooseLeftTime = 0
                // A sticker that has no window covers the whole video window, written as 0..(right
                // − left) with its ranges set to the window's absolute edges. For example, window
                // 2000..8000 gives 0..6000 with ranges 2000 and 8000.
                item.trimVideoParams.chooseRightTime =
                    trimVideoParams!!.chooseRightTime - trimVideoParams!!.chooseLeftTime
                item.trimVideoParams.leftRange = trimVideoParams!!.chooseLeftTime
                item.trimVideoParams.rightRange = trimVideoParams!!.chooseRightTime
            }
        }
    }

    /**
     * Copies the seek bar's values into the target's entry and returns that entry. A null target,
     * or a target not in the list, returns null. A null newTrimInfo returns the entry unchanged.
     */
    fun saveStickerStatus(
        target: StickerVm?,
        newTrimInfo: TrimFrameViewData?
    ): SSZMediaStickerTrimParam? {
        if (target == null) {
            return null
        }

        val oldTrim = getStickerInfo(target)
        if (newTrimInfo == null) {
            return oldTrim
        }

        if (oldTrim == null) {
            return null
        }

        // The existing TrimVideoParams object is changed in place when there is one, so any other
        // holder of that object sees the new values.
        val newTrimInfo1 = oldTrim.trimVideoParams ?: TrimVideoParams()
        newTrimInfo1.normalizedMinValue = newTrimInfo.startPointValue
        newTrimInfo1.normalizedMaxValue = newTrimInfo.endPointValue
        newTrimInfo1.chooseLeftTime = newTrimInfo.chooseLeftTime
        newTrimInfo1.chooseRightTime = newTrimInfo.chooseRightTime
        newTrimInfo1.leftRange = newTrimInfo.chooseLeftTime
        newTrimInfo1.rightRange = newTrimInfo.chooseRightTime
        newTrimInfo1.scrollX = newTrimInfo.scrollX
        newTrimInfo1.scrollPosition = newTrimInfo.position
        newTrimInfo1.offset = newTrimInfo.offset
        newTrimInfo1.trimMinTime = 1000
        newTrimInfo1.trimMaxTime = mediaDuration.toInt()
        oldTrim.trimVideoParams = newTrimInfo1
        return oldTrim
    }

    /**
     * A new helper replaces any earlier one. It must run before setUpPlayer, because setUpPlayer
     * only passes the player to a helper that already exists.
     */
    fun setStickerDurationInstance(instance: StickerDurationInstance?) {
        crossPlatformPlayerStickerHelper = CrossPlatformPlayerStickerHelper(instance)
    }

    fun setUpPlayer(player: SSZBusinessVideoPlayer?) {
        this.player = player
        crossPlatformPlayerStickerHelper?.player = player
    }

    /**
     * Finds the first entry whose stickerVm equals the target.
     */
    fun getStickerInfo(target: StickerVm?): SSZMediaStickerTrimParam? {
        if (target == null) {
            return null
        }
        if (stickerDataSource.isNullOrEmpty()) {
            return null
        }
        var trimInfo: SSZMediaStickerTrimParam? = null
        for (item in stickerDataSource!!) {
            if (item.stickerVm == target) {
                trimInfo = item
                break
            }
        }
        return trimInfo
    }

    /**
     * 更新贴纸的播放区间
     */
    fun updateStickerRange(
        target: StickerVm?,
        leftTime: Long,
        rightTime: Long,
        hidden: Boolean
    ) {
        Logger2.log(
            TAG,
            " updateStickerRange leftTime= $leftTime rightTime= $rightTime hidden= $hidden"
        )
        // The helper is told first, even when target is null. The player only gets the new range
        // when a matching compress entity is found.
        crossPlatformPlayerStickerHelper?.updateStickerRange(target, leftTime, rightTime, hidden)
        if (target == null) {
            return
        }
        // Without an adapter or render entity, only the helper is updated.
        val stickerCompressList = modelAdapter?.renderEntity?.stickerCompressEntityList
            ?: return
        for (item in stickerCompressList) {
            if (item.stickerVm == target) {
                player?.updateRenderable(
                    EditPageStickerUtils.buildPlayRange(
                        item,
                        leftTime,
                        rightTime
                    )
                )
                break
            }
        }
    }


    /**
     * Returns null when the target is null, not in the list, or has no window yet.
     */
    fun getStickerTrimInfo(target: StickerVm?): TrimVideoParams? {
        if (target == null) {
            return null
        }
        var trimInfo: TrimVideoParams? = null
        if (stickerDataSource != null) {
            for (item in stickerDataSource!!) {
                if (item.stickerVm == target) {
                    trimInfo = item.trimVideoParams
                    break
                }
            }
        }
        return trimInfo
    }

    /**
     * When a drag ends, the player seeks to the time of the thumb that was pressed. The sticker's
     * range is hidden unless the sticker is ComponentV2.
     */
    fun handleFrameStopTrackingTouch(
        target: StickerVm?,
        thumb: SSZMultipleRangeSeekBaView.Thumb?,
        frameViewData: TrimFrameViewData?
    ) {
        val position = getFrameViewPosByPressThumb(thumb, frameViewData)
        // A null frameViewData sends the range 0..0.
        updateStickerRange(
            target,
            frameViewData?.chooseLeftTime ?: 0L,
            frameViewData?.chooseRightTime ?: 0L,
            !(target != null && target.isComponentV2)
        )
        player?.seekToSafely(position, true)
    }

    fun reportExitDialogClick(name: String) {
        TrackReporter.getInstance().reportExitDialogClick(
            JobUtils.getMediaType(jobId),
            TrackV3Manager.business?.getPageId(pageName) ?: "",
            TrackV3Manager.business?.getPageId(
                jobId,
                subPageName
            ) ?: "", jobId,
            "duration_edit_close",
            name
        )
    }

    fun reportExitDialogExitClick() = reportExitDialogClick("exit")

    fun reportExitDialogCancelClick() = reportExitDialogClick("cancel")

    /**
     * These aliases forward to the discard and exit reports above, so both names send the same
     * event.
     */
    fun reportStickerDurationDiscardConfirm() = reportStickerDurationDiscardChangesPopupClickConfirm()

    fun reportStickerDurationDiscardCancel() = reportStickerDurationDiscardChangesPopupClickCancel()

    /** Leaving without saving reports the stickers' times as they stood, as a save does. */
    fun mediaEditDurationActionMediaDurationLeave() = mediaEditDurationActionMediaDurationSave()

    fun mediaEditDurationActionMediaDurationExitPopup() = reportExitDialogClose()

    /** Once the player is prepared the page stays paused on the selected sticker's start until play is pressed. */
    fun initPlayerState() {
        // A null player is skipped. A player whose pauseHandled is true is left alone.
        if (player?.pauseHandled != true) {
            player?.pause()
        }
    }

    fun reportExitDialogClose() {
        TrackReporter.getInstance().reportExitDialogClose(
            JobUtils.getMediaType(jobId),
            TrackV3Manager.business?.getPageId(pageName) ?: "",
            TrackV3Manager.business?.getPageId(
                jobId,
                subPageName
            ) ?: "", jobId,
            "duration_edit_close"
        )
    }

    fun reportExitDialogImpression() {
        TrackReporter.getInstance().reportExitDialogImpression(
            JobUtils.getMediaType(jobId),
            TrackV3Manager.business?.getPageId(pageName) ?: "",
            TrackV3Manager.business?.getPageId(
                jobId,
                subPageName
            ) ?: "", jobId,
            "duration_edit_close"
        )
    }

    fun reportOpenDurationEditPageView(stickerVm: StickerVm) {
        EditPageImpressionEvent(
            TrackReporter.getInstance(),
            JobUtils.getMediaType(jobId),
            "10",
            "duration_edit_page",
            TrackUtils.getPageSessionId(
                jobId, subPageName
            ), jobId,
            if (stickerVm.type == StickerType.Text.code) "text_edit" else "sticker_edit"
        ).report()
    }

    /**
     * If pauseHandled is true, the click counts as stopping the video; otherwise it counts as
     * playing it.
     */
    fun updateTrackInfoOnPostItemClick() {
        if (player != null && player!!.pauseHandled) {
            trackStateBean.stoppedVideo = true
        } else {
            trackStateBean.playedVideo = true
        }
    }

    /**
     * Sets stoppedVideo only when there is no player or pauseHandled is false.
     */
    fun updateTrackInfoOnClickSticker(type: StickerVm?) {
        if (player != null && player!!.pauseHandled) {
        } else {
            trackStateBean.stoppedVideo = true
        }
    }

    /**
     * Only the first scroll matters here, because the flag is never reset in this class.
     */
    fun updateTrackInfoOnScrollStateChange(dx: Int, hasLargestChange: Boolean) {
        if (!trackStateBean.movedFocusFrame) {
            trackStateBean.movedFocusFrame = true
        }
    }

    /**
     * The player is paused only when pauseHandled is true. The helper gets the touch state in
     * every case.
     */
    fun handleStickerTouchEvent(isTouching: Boolean, stickerVm: StickerVm?) {
        if (player != null && player!!.pauseHandled) {
            player!!.pausePlayer()
        }
        crossPlatformPlayerStickerHelper?.handleTouch(isTouching, stickerVm, true)
    }

    /**
     * The order matters. The current sticker is written, then every sticker gets default windows,
     * then the change check reads the previously stored state, and only after that is the new
     * state saved. Saving first would make the check compare the data with itself.
     */
    fun handleSave(
        item: StickerVm?,
        rangeSeekBarView: TrimFrameViewData?,
        stickerDataSourceList: ArrayList<SSZMediaStickerTrimParam>,
        hasChange: Boolean?,
        list: List<StickerVm>?,
        originalScale: Float?
    ): Boolean {
        // 保存当前贴纸的裁剪信息
        saveStickerStatus(item, rangeSeekBarView)
        // 保存所有的item
        saveAllStickerStatus(stickerDataSourceList)
        // A null hasChange counts as false, so only the stored-state comparison decides.
        val hasChanged =
            checkStickerHasChange(hasChange == true)
        // 保存之前 重置缩放大小
        reductionStickerScale(list, originalScale)
        // The new state is built on the same list objects, so later edits to them also reach the
        // stored state.
        val stickerDurationState = StickerDurationState(
            "",
            stickerDataSourceList,
            list
        )
        EditPageManager.getInstance()
            .saveDurationInfo(jobId, stickerDurationState)
        reportStickerDurationSave()
        return hasChanged
    }

    // 用于裁剪贴纸回调 该view model 当裁剪事件产生变化的时候调用该接口
    fun changeReportStatusOnRangeSeekBarValueChange(
        target: StickerVm?,
        thumb: SSZMultipleRangeSeekBaView.Thumb?,
        isPlaying: Boolean
    ) {
        // Dragging an edge thumb marks isMoveThumb on every matching entry, not just the first,
        // and creates a window for any entry that has none.
        if (thumb == SSZMultipleRangeSeekBaView.Thumb.MIN || thumb == SSZMultipleRangeSeekBaView.Thumb.MAX) {
            trackStateBean.adjustedTrimmer = true
            if (!stickerDataSource.isNullOrEmpty()) {
                for (item in stickerDataSource!!) {
                    if (item.stickerVm != null && item.stickerVm == target) {
                        if (item.trimVideoParams == null) {
                            item.trimVideoParams = TrimVideoParams()
                        }
                        item.trimVideoParams.isMoveThumb = true
                    }
                }
            }
        } else if (thumb == SSZMultipleRangeSeekBaView.Thumb.LINE) {
            trackStateBean.movedSlider = true
        }
        // Moving the play line while pauseHandled is false, or with no player, also counts as
        // stopping the video.
        if (thumb == SSZMultipleRangeSeekBaView.Thumb.LINE && !(player != null && player!!.pauseHandled)) {
            trackStateBean.stoppedVideo = true
        }
    }

    /**
     * MIN maps to the left time, MAX to the right time and LINE to the play position. Any other
     * thumb, a null thumb or null data gives 0.
     */
    private fun getFrameViewPosByPressThumb(thumb: SSZMultipleRangeSeekBaView.Thumb?, trimInfo: TrimFrameViewData?): Long {
        var position = 0L
        if (trimInfo != null) {
            if (thumb != null) {
                when (thumb) {
                    SSZMultipleRangeSeekBaView.Thumb.MIN -> {
                        position = trimInfo.chooseLeftTime
                    }
                    SSZMultipleRangeSeekBaView.Thumb.MAX -> {
                        position = trimInfo.chooseRightTime
                    }
                    SSZMultipleRangeSeekBaView.Thumb.LINE -> {
                        position = trimInfo.playPos
                    }
                    else -> {
                    }
                }
            }
        }
        return position
    }

    // 返回贴纸的播放区间，没有找到裁剪信息时为 [0, -1]
    fun getStickerPlayRange(stickerVm: StickerVm): LongArray {
        // Matches by identity, unlike getStickerInfo. An entry that is found but has no window
        // falls through to [0, -1].
        if (!stickerDataSource.isNullOrEmpty()) {
            for (item in stickerDataSource!!) {
                if (item.stickerVm === stickerVm) {
                    if (item.trimVideoParams != null) {
                        return longArrayOf(
                            item.trimVideoParams.chooseLeftTime,
                            item.trimVideoParams.chooseRightTime
                        )
                    }
                }
            }
        }
        return longArrayOf(0, -1)
    }

    /**
     * Sends, in order, the per-sticker media duration events, the duration-change events, the
     * action flags and the save click.
     */
    fun reportStickerDurationSave() {
        mediaEditDurationActionMediaDurationSave()
        //埋点统一一起上报 简化处理
        checkDurationChangeStickerReport()
        // action
        reportStickerTrimAction()
        // click save
        reportStickerDurationClickSave()
    }

    fun handleOnClickSticker(vm: StickerVm) {
    }

    //获取播放器时间轴的时长
    fun getVideoDuration(): Long {
        // Asks the player for object 102 and uses it only if it is an SSPEditorTimeline. The
        // timeline duration is multiplied by 1000, and the result is 0 when there is no player or
        // no timeline.
        val timeline = player?.invoke(102) as? SSPEditorTimeline
        return (timeline?.duration()?.times(1000)?.toLong()) ?: 0
    }
}
