/*
 * Backs a trim page for one job's media. Each media entity becomes a main-track asset for
 * SSZTimelineTrimManager, and the manager's trim and delete callbacks become clip-time updates,
 * seeks and deletions on the player. New trim ranges are recorded in a working list built from the
 * compose entity's cloneMedias(). Thumbnails come in two passes: a quick default pass over the
 * live timeline, then a full pass over a cloned timeline where each clip spans its whole length.
 * Entities and global config use milliseconds, while assets, clip ranges and the player timeline
 * use seconds. Tracking calls compare the working list with the compose entity's medias to report
 * saves, edits, deletions and discards.
 */
package com.dalveren.sz.mediasdk.editpage.trim

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import bolts.k
import com.dalveren.br.R
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.editpage.BaseEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZSingleMediaTrimEntity
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.mediautils.utils.BitmapUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.trim.listener.AssetDeleteListener
import com.dalveren.sz.mediasdk.trim.listener.TimelineSeekListener
import com.dalveren.sz.mediasdk.trim.listener.TimelineTouchListener
import com.dalveren.sz.mediasdk.trim.listener.TimelineTrimListener
import com.dalveren.sz.mediasdk.trim.timelinetrim.SSZTimelineTrimConfig
import com.dalveren.sz.mediasdk.trim.timelinetrim.SSZTimelineTrimManager
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.SSZAssetType
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZMainTrackAsset
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackTrimPageViewEvent
import com.dalveren.sz.mediasdk.util.track.TrackTrimSaveEvent
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.player.bean.MediaDuetEntity
import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.sz.sspeditor.SSPEditorThumbnailGenerator
import com.dalveren.sz.sspeditor.SSPEditorTimeRange
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sspplayer.command.ClipTimeUpdateCommand
import com.dalveren.sz.sspplayer.thumbnail.ThumbnailHelper
import com.dalveren.sz.sspplayer.thumbnail.ThumbnailListener
import com.dalveren.sz.sspplayer.thumbnail.config.ThumbnailConfig
import com.dalveren.sz.sspplayer.thumbnail.config.ThumbnailConfigBuilder
import com.dalveren.sz.sspplayer.utils.TimelineClipUtils
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import kotlin.math.ceil

/**
 * Expected call order: setUpTimeLine, then genMap so trim and delete can find clips by path, then
 * setUpTimeLineTrimManager to load assets, and only then genDefaultThumb. Its finish step calls
 * genThumb, which returns early while there is no manager. init supplies the adapter that
 * configures the snapshot component.
 */
@Keep
class SSZTrimmerPageViewModel(pageName: String, subPageName: String, globalConfig: SSZMediaGlobalConfig) : BaseEditPageViewModel(pageName, subPageName, globalConfig) {

    val TAG: String = "SSZTrimmerPageViewModel"

    /**
     * Created in setUpTimeLineTrimManager; thumbnail updates and progress calls do nothing while
     * it is null.
     */
    var timeLineTrimManager: SSZTimelineTrimManager? = null
    var seekCallback: TimelineSeekListener? = null
    var trimCallback: TimelineTrimListener? = null
    var touchEventCallback: TimelineTouchListener? = null

    override var player: SSZBusinessVideoPlayer? = null
    var timeLine: SSPEditorTimeline? = null
    private val TRIM_DIRECTION_LEFT = 0
    private val TRIM_DIRECTION_RIGHT = 1
    var isFrameScrolling = false
    /**
     * Seconds of media per thumbnail. Thumb counts round up, so a 5 s clip needs ceil(5.0 / 2.0) =
     * 3 thumbs.
     */
    val ONE_THUMB_TIME = 2.0 // 一张thumb对应2秒

    /**
     * Filled by genPath2ClipMap from track type 0 of timeLine; if two clips share a path, the
     * later clip's id wins. Trim and delete handlers look clips up through this map, so it is
     * empty until genMap runs.
     */
    var path2ClipIdMap: MutableMap<String, Long> = mutableMapOf() // path 到 clipId 的映射
    /**
     * Maps clip ids of the cloned timeline built in genFullTimeLineForThumb to asset ids, so
     * full-pass thumbnails reach the right asset.
     */
    var thumbClip2MediaIndexMap: MutableMap<Long, Long> = mutableMapOf()
    /**
     * The mediaIndex at which the current clip's thumbnails started arriving; subtracting it turns
     * a callback's running index into a slot index local to that clip.
     */
    var curClipStartIndex: Int = 0 // 当前片段thumb开始索引
    /**
     * One inner map per media index, created empty in setUpTimeLineTrimMgrAssets when missing.
     */
    var bitmaps: MutableMap<Long, MutableMap<Int, Bitmap>> = mutableMapOf()

    // 编辑页面数据适配器
    var modelAdapter: EditPageDataAdapter? = null
    // 是否加载了编辑页面数据信息
    var bHasLoadProject: Boolean = false
    // asset 列表
    val assetList = mutableListOf<SSZAsset>()

    /**
     * Paths removed through handleOnDelete; any entry makes checkHasTrimAction and
     * checkHasDeletedAction return true.
     */
    val deletedCLipPaths: ArrayList<String> = arrayListOf()
    /**
     * Entities taken out of tmpMediaList on delete, kept so reportOnSave can report their start
     * and end times as "cancel".
     */
    private val deletedMediaEntities: ArrayList<SSZEditPageMediaEntity> = arrayListOf()
    // 对编辑页面数据的备份
    val tmpMediaList: ArrayList<SSZEditPageMediaEntity> by lazy {
        // Built once on first access, or empty when the job has no compose entity. Trim records
        // and deletions change this list, and the checks compare it with the compose entity's
        // current medias.
        ArrayList<SSZEditPageMediaEntity>(EditPageManager.getInstance().getComposeEntity(jobId)?.cloneMedias() ?: emptyList())
    }
    /**
     * Also built once on first access; null when the job has no duet entity, in which case
     * updateDuetInfo does nothing.
     */
    val tmpDuetEntity: MediaDuetEntity? by lazy {
        EditPageManager.getInstance().getDuetEntity(jobId)?.clone()
    }
    // 初始化player中的分辨率数据
    var renderWidth = 720
    /**
     * Render size for both thumbnail passes; setUpRenderSize replaces these defaults.
     */
    var renderHeight = 1280
    // 当前进入时有无进行编辑
    var hasTrimAction: Boolean = false
    /**
     * Passed as is to TrackTrimPageViewEvent in trackTrimPageView.
     */
    var trackFromSource: Int = 0

    /**
     * Compared with "media_create", "media_library" and "media_template_preview" to pick the
     * duration limits and the delete-button visibility. A value that matches none of them falls
     * back to the album limits.
     */
    val fromSource: String by lazy {
        EditPageManager.getInstance().getComposeEntity(jobId)?.getFromSource() ?: ""
    }
    /**
     * init must configure it before snapShotCover takes a cover.
     */
    val snapshotComponent: SnapshotComponent by lazy {
        SnapshotComponent(TAG)
    }
    // 是否从编辑页面回退进入
    var backFromEditPage: Boolean = false
    override var adaptRegion: AdaptRegion? = null
    /**
     * Decoded on first access. destroy recycles it, which forces a decode if nothing used it
     * before.
     */
    val defaultBmp: Bitmap by lazy {
        BitmapFactory.decodeResource(MediaSDKSupportLibrary.get().mContext.resources, R.drawable.media_trim_ic_default_gallery)
    }
    /**
     * Width and height requested for every thumbnail in both passes.
     */
    var thumbWidth: Int = androidx.appcompat.c.n(MediaSDKSupportLibrary.get().mContext, 34)
    var thumbHeight: Int = androidx.appcompat.c.n(MediaSDKSupportLibrary.get().mContext, 60)
    /**
     * Asset id of the clip whose thumbnails arrived last; -1 matches no asset id, so the first
     * callback always starts a new clip run.
     */
    var prevThumbMediaIndex: Long = -1
    /**
     * Sum of full clip durations in seconds. genFullTimeLineForThumb adds to it, and genThumb
     * reads it for the thumb count and duration.
     */
    var fullTimeLineDuration: Double = 0.0
    override var pageIndex: Int = 1
    var trimTrackActionInfoBean = TrimTrackActionInfo()

    /**
     * Computed once at construction from jobId and subPageName; reused as the page id in discard,
     * back and save reports.
     */
    val prePageTag = TrackUtils.buildPageId(jobId, subPageName)


    /**
     * Rebuilds the map only when the main track has clips, so an empty track leaves any earlier
     * entries in place.
     */
    private fun genPath2ClipMap() {
        timeLine?.let {
            val mainTrack = TimelineClipUtils.getClipsByTrackType(it, 0)
            if (mainTrack.isEmpty()) return@let

            path2ClipIdMap.clear()
            mainTrack.forEach { clip ->
                Logger2.debug(TAG, " genPath2ClipMap clip id:" + clip.getClipId() + " clip path:" + clip.getPath())
                path2ClipIdMap[clip.getPath()] = clip.getClipId()
            }
        }
    }

    /**
     * Takes the timeline from the player through invoke(102) instead of using timeLine, then looks
     * the clip up by the id stored for the path. Returns null if the player returns something
     * else, the path is unmapped or the id is not found.
     */
    private fun getClipByPath(path: String): SSPEditorClip? {
        val adapter = player?.invoke(102)
        val mTimeline = if (adapter is SSPEditorTimeline) {
            adapter
        } else {
            null
        }
        return path2ClipIdMap[path]?.let { mTimeline?.findClipById(it) }
    }

    // 获取最大时长
    private fun getTrimMaxDuration(): Double {
        // Config values are in milliseconds; dividing by 1000 gives seconds for the manager, so
        // 60000 becomes 60.0.
        return if (fromSource == "media_create") {
            globalConfig.cameraConfig.maxDuration.toDouble() / 1000
        } else {
            globalConfig.albumConfig.maxDuration.toDouble() / 1000
        }
    }

    // 获取最小时长
    private fun getTrimMinDuration(): Double {
        return if (fromSource == "media_create") {
            globalConfig.cameraConfig.minDuration.toDouble() / 1000
        } else {
            globalConfig.albumConfig.minDuration.toDouble() / 1000
        }
    }


    /**
     * Sends the summed duration of tmpMediaList in milliseconds, with -1 as the last argument.
     */
    private fun reportSaveClickFromSourceAlbum() {
        TrackReporter.Holder.instance.trackTrimSaveClick(
            JobUtils.getSourceType(jobId),
            TrackUtils.buildPageId(jobId, subPageName),
            jobId, getTotalMediasDuration().toInt(), -1
        )
    }

    // trim时的seek操作
    private fun seekWhenTrim(clip: SSPEditorClip?, direction: Int, isUp: Boolean) {
        // Positions come from the clip's display range in seconds and are converted to
        // milliseconds for seekTo. A clip starting at 2.0 with duration 3.0 seeks to 2000 for the
        // left handle and 5000 for the right. Must run after the clip time update so the range
        // reflects the new trim.
        clip?.run {
            when (direction) {
                TRIM_DIRECTION_LEFT -> {
                    val leftPos = (getDisplayRange().start * 1000).toLong()
                    Logger2.debug(TAG, " handleOnTrim left:$leftPos isUp:$isUp ")
                    player?.seekTo(leftPos, isUp)
                }

                TRIM_DIRECTION_RIGHT -> {
                    val rightPos = ((getDisplayRange().start + getDisplayRange().duration) * 1000).toLong()
                    Logger2.debug(TAG, " handleOnTrim right:$rightPos isUp:$isUp ")
                    player?.seekTo(rightPos, isUp)
                }
                else -> {
                    Logger2.warn(TAG, " direction illegal")
                }
            }
        }
    }

    private fun setUpTimeLineTrimMgrAssets() {
        // Without media nothing is loaded into the manager, and the trim view gets no assets.
        if (tmpMediaList.isEmpty()) return

        val mediaInFirstFrameMap = mutableMapOf<Long, Int>()
        tmpMediaList.forEachIndexed { index, entity ->
            val indexL = index.toLong()
            if (!bitmaps.containsKey(indexL) || bitmaps[indexL] == null) {
                val tempMap = mutableMapOf<Int, Bitmap>()
                bitmaps[indexL] = tempMap
            }

            // 视频的片段生成器也有个asset封装表示视频
            val asset = SSZMainTrackAsset(indexL, entity.path, SSZAssetType.Video, entity.duration / 1000.0)
            // Asset ids are list positions, and every time is converted from milliseconds to
            // seconds. The entity's videoStartTime and videoEndTime become the asset's initial
            // clip window.
            asset.clipStart = entity.videoStartTime / 1000.0
            asset.clipEnd = entity.videoEndTime / 1000.0
            assetList.add(asset)
            val videoDuration = entity.duration / 1000.0
            // Thumb slots per asset come from the full media duration: 7000 ms gives ceil(3.5) = 4
            // slots, handed to loadProject by asset id.
            val countToGetInFirstFrame = ceil(videoDuration / ONE_THUMB_TIME).toInt()
            mediaInFirstFrameMap[indexL] = countToGetInFirstFrame
        }

        // The manager receives the same assetList that handleOnDelete later removes assets from.
        timeLineTrimManager?.loadProject(assetList, mediaInFirstFrameMap)
    }

    // 是第一张图，裁剪结束，生成的封面
    private fun snapShotCover(asset: SSZAsset, direction: Int) {
        // Only a left-handle trim of asset id 0, the first entity in tmpMediaList at load time,
        // retakes the cover.
        if (asset.id == 0L && direction == TRIM_DIRECTION_LEFT) {
            Logger2.debug(TAG, " snapShotCover trim 截取封面图")
            snapshotComponent.takeCoverSnapshot()
        }
    }

    // 更新二重奏片段
    private fun updateDuetClip(clipStart: Double, duration: Double) {
        // Sends the same start and duration to every clip of track type 6 through invoke(103);
        // nothing is sent when that track has no clips.
        timeLine?.let { t ->
            val duetTrack = TimelineClipUtils.getClipsByTrackType(t, 6)
            if (duetTrack.isEmpty()) return

            duetTrack.forEach {
                val command = ClipTimeUpdateCommand(it.getClipId())
                command.clipDuration = duration
                command.displayDuration = duration
                command.clipStart = clipStart
                player?.invoke(103, command)
            }
        }
    }

    // 更新二重奏音轨信息
    private fun updateDuetInfo(clipStart: Double, clipEnd: Double) {
        tmpDuetEntity?.let {
            // Values stay in seconds here, unlike updateTrimInfo, which stores milliseconds.
            Logger2.debug(TAG, " update duet info duet clipStart = $clipStart clipEnd = $clipEnd")
            it.setClipLeftTime(clipStart)
            tmpDuetEntity?.setClipRightTime(clipEnd)
        }
    }

    // 更新当前视频片段的时间
    private fun updateMainClip(path: String, startTime: Double, duration: Double) {
        // An unmapped path leaves commandUpdate null, so the player is only paused.
        val mainClipId = path2ClipIdMap[path]
        var commandUpdate: ClipTimeUpdateCommand? = null

        if (mainClipId != null) {
            commandUpdate = ClipTimeUpdateCommand(mainClipId)
        }

        // 先pause，再更新片段时间
        player?.pause()
        commandUpdate?.run {
            this.clipDuration = duration
            this.displayDuration = duration
            this.clipStart = startTime
            player?.invoke(103, this)
            Logger2.debug(TAG, " updateMainClip duration:$duration startTime$startTime endTime${startTime + duration}")
        }
    }

    private fun updateTrimInfo(index: Int, path: String, clipStart: Double, clipEnd: Double) {
        if (tmpMediaList.isEmpty()) return

        // Matches the first entity with the same path; the index argument is used only for
        // logging. Times arrive in seconds and are stored in milliseconds, so 1.5 becomes 1500.0.
        // An entity without trim data gets a new SSZSingleMediaTrimEntity.
        tmpMediaList.firstOrNull { it.path == path }?.apply {
            // 只做记录
            val  trimEntity = this.singleMediaTrimEntity ?: SSZSingleMediaTrimEntity()
            trimEntity.setClipLeftTime(clipStart * 1000)
            trimEntity.setClipRightTime(clipEnd * 1000)
            Logger2.debug(TAG, " updateTrimInfo index:$index startTime${clipStart * 1000} endTime${clipEnd * 1000}")
            this.singleMediaTrimEntity = trimEntity
        }
    }

    // 检查是否有裁剪或删除操作
    fun checkHasTrimAction(): Boolean {
        // A deletion counts as a change even when hasTrimAction is false. It is checked first
        // because a deletion shrinks tmpMediaList, which would otherwise fail the size check
        // below.
        if (deletedCLipPaths.size > 0) return true
        val curMedias = EditPageManager.getInstance().getComposeEntity(jobId)?.getMedias() ?: arrayListOf()
        if (!hasTrimAction) {
            Logger2.debug(TAG, " checkHasTrimAction not has trim action return false")
            return false
        }
        if (tmpMediaList.isEmpty()) {
            Logger2.debug(TAG, " checkHasTrimAction not has data return false")
            return false
        }
        // Entities are compared by position, so the two lists must line up one to one; a length
        // mismatch counts as no change.
        if (tmpMediaList.size != curMedias.size) {
            Logger2.debug(TAG, " checkHasTrimAction size not same return false")
            return false
        }
        var ret = false
        // A media differs when only one side has trim data, or both have it with a different left
        // or right time. The first difference ends the loop with true.
        for ((index, tmpEntity) in tmpMediaList.withIndex()) {
            val editPageEntity = curMedias[index]
            if (editPageEntity.singleMediaTrimEntity == null && tmpEntity.singleMediaTrimEntity == null) {
                Logger2.debug(TAG, " checkHasTrimAction continue")
                continue
            } else if (editPageEntity.singleMediaTrimEntity == null && tmpEntity.singleMediaTrimEntity != null ||
                editPageEntity.singleMediaTrimEntity != null && tmpEntity.singleMediaTrimEntity == null
            ) {
                // trim数据也不同
                Logger2.debug(TAG, " checkHasTrimAction trim info")
                ret = true
                break
            } else if (editPageEntity.singleMediaTrimEntity!!.getClipLeftTime() != tmpEntity.singleMediaTrimEntity!!.getClipLeftTime() ||
                editPageEntity.singleMediaTrimEntity!!.getClipRightTime() != tmpEntity.singleMediaTrimEntity!!.getClipRightTime()
            ) {
                // trim数据也不同
                Logger2.debug(TAG, " checkHasTrimAction trim info not same")
                ret = true
                break
            }
        }
        Logger2.debug(TAG, " checkHasTrimAction ret:$ret")
        return ret
    }

    fun checkSingleHasTrimAction(oriMediaEntity: SSZEditPageMediaEntity?, tmpMediaEntity: SSZEditPageMediaEntity?): Boolean {
        // Null entities, or both lacking trim data, count as unchanged. One-sided trim data or a
        // differing left or right time counts as a change. reportOnSave uses this per media to
        // decide on an "edit" report.
        if (oriMediaEntity == null || tmpMediaEntity == null) {
            Logger2.debug(TAG, " checkSingleHasTrimAction media item null return false")
            return false
        }
        if (oriMediaEntity.singleMediaTrimEntity == null && tmpMediaEntity.singleMediaTrimEntity == null) {
            Logger2.debug(TAG, " checkSingleHasTrimAction not has trim info return false")
            return false
        } else if (oriMediaEntity.singleMediaTrimEntity == null && tmpMediaEntity.singleMediaTrimEntity != null ||
            oriMediaEntity.singleMediaTrimEntity != null && tmpMediaEntity.singleMediaTrimEntity == null
        ) {
            // trim数据也不同
            Logger2.debug(TAG, " checkSingleHasTrimAction trim info return true")
            return true
        } else if (oriMediaEntity.singleMediaTrimEntity!!.getClipLeftTime() != tmpMediaEntity.singleMediaTrimEntity!!.getClipLeftTime() ||
            oriMediaEntity.singleMediaTrimEntity!!.getClipRightTime() != tmpMediaEntity.singleMediaTrimEntity!!.getClipRightTime()
        ) {
            // trim数据也不同
            Logger2.debug(TAG, " checkSingleHasTrimAction trim info not same return true")
            return true
        } else {
            Logger2.debug(TAG, " checkSingleHasTrimAction return false")
            return false
        }
    }

    fun checkHasDeletedAction(): Boolean {
        return deletedCLipPaths.size > 0
    }

    // 释放裁剪管理器、缩略图任务和默认图
    fun destroy() {
        // Order: manager first, then pending thumbnail generation, then the default bitmap, which
        // must not be drawn afterwards.
        timeLineTrimManager?.let {
            Logger2.debug(TAG, " TrimmerPageViewModel onCleared destroy timeLineTrimManager ")
            it.destroy()
        }
        Logger2.debug(TAG, " TrimmerPageViewModel onCleared cancel all thumbnail task")
        SSPEditorThumbnailGenerator.cancelAllThumbnailGeneration()
        BitmapUtils.recycleBitmap(defaultBmp)
    }

    fun genDefaultThumb() {
        // Needs timeLine from setUpTimeLine. Without it neither thumbnail pass starts, because
        // genThumb is reached only from this pass's finish callback.
        if (timeLine == null) {
            Logger2.debug(TAG, " genDefaultThumb return timeLine = null")
            return
        }
        val defaultConfig = ThumbnailConfigBuilder()
        defaultConfig.timeline = timeLine
        defaultConfig.trackType = 0
        // Thumbs cover the live timeline's main track with its current trims, counted by
        // calcDefaultThumbCount.
        defaultConfig.thumbCount = ThumbnailHelper.calcDefaultThumbCount(timeLine!!)
        defaultConfig.duration = timeLine!!.duration()
        defaultConfig.thumbWidth = thumbWidth
        defaultConfig.thumbHeight = thumbHeight
        defaultConfig.renderWidth = renderWidth
        defaultConfig.renderHeight = renderHeight
        defaultConfig.enabled = true

        ThumbnailHelper.generateThumbnails(ThumbnailConfig(defaultConfig), object : ThumbnailListener {

            override fun onThumbFailed(pts: Long, index: Int, errorCode: Int, errorMsg: String) {
                Logger2.debug(TAG, " genDefaultThumb onThumbFailed pts:$pts index:$index errorMsg:$errorMsg")
            }

            // The full pass starts only after this pass finishes; a cancelled or unfinished
            // default pass leaves genThumb uncalled.
            override fun onThumbFinish() {
                Logger2.debug(TAG, " genDefaultThumb onThumbFinish")
                genThumb()
            }

            override fun onThumbSuccess(pts: Long, mediaIndex: Int, clip: SSPEditorClip?, frame: Bitmap?) {
                Logger2.debug(TAG, " genDefaultThumb onThumbSuccess pts:$pts index:$mediaIndex")
                // Default thumbs go through setDefaultThumb, which repeats one frame across all of
                // the clip's slots.
                updateFrameThumbData(pts, mediaIndex, clip, frame, true)
            }

            override fun onThumbCancel() {
                Logger2.debug(TAG, " genDefaultThumb onThumbCancel")
            }
        })
    }

    fun genFullTimeLineForThumb(): SSPEditorTimeline? {
        // Works on a clone so the live timeline keeps its trims, and lays the clips end to end at
        // full length. Full durations of 5.0 and 3.0 give display ranges starting at 0.0 and 5.0.
        // Returns null when timeLine is null or has no clips.
        timeLine?.run {
            if (getAllClips().isNullOrEmpty()) {
                return null
            }
            val timeLineClone = clone()
            var durationAcc = 0.0
            // Main-track clips are paired with tmpMediaList by position; clips beyond the list's
            // size get no range, mapping or duration.
            TimelineClipUtils.getClipsByTrackType(timeLineClone, 0).forEachIndexed { index, clip ->
                if (index >= tmpMediaList.size) {
                    Logger2.debug(TAG, " genFullTimeLineForThumb error")
                    return@forEachIndexed
                }

                // Videos take the stream's video duration in seconds; other media take the
                // entity's duration converted from milliseconds.
                val duration = if (tmpMediaList[index].isVideo) {
                    clip.getMediaStream().videoDuration
                } else {
                    tmpMediaList[index].duration.toDouble() / 1000
                }
                Logger2.debug(TAG, " genFullTimeLineForThumb duration = $duration")

                clip.setDisplayRange(SSPEditorTimeRange(durationAcc, duration))
                // The clip range spans the whole stream, so thumbnails sample untrimmed content.
                clip.setClipRange(SSPEditorTimeRange(0.0, clip.getMediaStream().videoDuration))
                durationAcc = clip.getDisplayRange().start + clip.getDisplayRange().duration

                // Uses the id of the first asset with the clip's path and falls back to the
                // position.
                val assetResultId = assetList.firstOrNull { it.path == clip.getPath() }
                val listId = assetResultId?.id ?: index.toLong()
                thumbClip2MediaIndexMap[clip.getClipId()] = listId
                fullTimeLineDuration += duration
            }
            return timeLineClone
        }
        return null
    }

    fun genThumb() {
        // Needs both the cloned timeline and the trim manager. fullTimeLineDuration must be filled
        // by genFullTimeLineForThumb first, which the call above does.
        val timeLineForThumb = genFullTimeLineForThumb()
        if (timeLineForThumb == null || timeLineTrimManager == null) {
            return
        }
        val defaultConfig = ThumbnailConfigBuilder()
        defaultConfig.startTime = 0.0
        // Counts thumbs from the full duration at one per 2 s, in step with the slot counts given
        // to the trim manager.
        defaultConfig.thumbCount = ThumbnailHelper.calcThumbCount(fullTimeLineDuration, ONE_THUMB_TIME)
        defaultConfig.timeline = timeLineForThumb
        defaultConfig.duration = fullTimeLineDuration
        defaultConfig.trackType = 0
        defaultConfig.thumbWidth = thumbWidth
        defaultConfig.thumbHeight = thumbHeight
        defaultConfig.renderWidth = renderWidth
        defaultConfig.renderHeight = renderHeight
        defaultConfig.enabled = true
        val config = ThumbnailConfig(defaultConfig)
        Logger2.debug(TAG, " getThumb start getThumb")
        ThumbnailHelper.generateThumbnails(config, object : ThumbnailListener {

            override fun onThumbFailed(pts: Long, index: Int, errorCode: Int, errorMsg: String) {
                Logger2.debug(TAG, "getThumb onThumbFailed pts:$pts index:$index errorMsg:$errorMsg")
            }

            override fun onThumbFinish() {
                Logger2.debug(TAG, "getThumb onThumbFinish ----")
            }

            override fun onThumbCancel() {
                Logger2.debug(TAG, "getThumb onThumbCancel ----")
            }

            override fun onThumbSuccess(pts: Long, mediaIndex: Int, clip: SSPEditorClip?, frame: Bitmap?) {
                // Full-pass frames go to updateBitmap in the same per-asset slots the default pass
                // filled.
                updateFrameThumbData(pts, mediaIndex, clip, frame, false)
            }
        })
    }

    fun setUpRenderSize(renderWidth: Int, renderHeight: Int) {
        // Must run before the thumbnail passes to affect them.
        this.renderWidth = renderWidth
        this.renderHeight = renderHeight
    }

    fun getPostType(): String {
        // A compose entity without the multi-photo flag, or no entity at all, reports "video".
        val entity = jobId?.let { EditPageManager.getInstance().getComposeEntity(it) }
        val isMultiPhotoPost = entity?.isMultiPhotoPost ?: false
        return if (isMultiPhotoPost) {
            "photo"
        } else {
            "video"
        }
    }

    fun setUpTimeLineTrimManager(context: FragmentActivity, seekCallback: TimelineSeekListener, trimCallback: TimelineTrimListener, deleteListener: AssetDeleteListener, touchEventCallback: TimelineTouchListener, timelineTrimConfig: SSZTimelineTrimConfig) {
        this.seekCallback = seekCallback
        this.trimCallback = trimCallback
        this.touchEventCallback = touchEventCallback
        // An absent jobId is passed as an empty string.
        timeLineTrimManager = SSZTimelineTrimManager(context, seekCallback, trimCallback, deleteListener, touchEventCallback, timelineTrimConfig, subPageName, jobId ?: "", pageName)
        Logger2.debug(TAG, " setUpTimeLineTrimManager fromSource " + fromSource)
        // Limits are set before the assets are loaded. They come in seconds from the camera config
        // for "media_create" and from the album config otherwise.
        timeLineTrimManager?.setTotalMinDuration(getTrimMinDuration())
        timeLineTrimManager?.setTotalMaxDuration(getTrimMaxDuration())
        setUpTimeLineTrimMgrAssets()
    }

    /**
     * Resolves the callback to an asset id: by path for default thumbs, or through
     * thumbClip2MediaIndexMap for full-pass thumbs. It then turns the running mediaIndex into a
     * slot index local to that asset. This relies on each clip's thumbnails arriving together. If
     * clip A arrives on indices 0 to 2 and clip B starts at 3, the change of asset id at 3 sets
     * curClipStartIndex to 3, so B's frames land in slots 0, 1 and 2.
     */
    fun updateFrameThumbData(pts: Long, mediaIndex: Int, clip: SSPEditorClip?, frame: Bitmap?, isDefaultThumb: Boolean) {
        if (clip == null) {
            Logger2.debug(TAG, " updateFrameThumbData wrong")
            return
        }
        var listThumbId: Long? = null
        if (isDefaultThumb) {
            listThumbId = assetList.firstOrNull {
                it.path == clip.getPath()
            }?.id
        } else {
            listThumbId = thumbClip2MediaIndexMap[clip.getClipId()]
        }
        var index = mediaIndex
        if (listThumbId == null || prevThumbMediaIndex != listThumbId) {
            // An unresolved id stores 0 and restarts the local count on every such callback.
            prevThumbMediaIndex = listThumbId ?: 0
            curClipStartIndex = index
        }
        index = index - curClipStartIndex
        if (isDefaultThumb) {
            setDefaultThumb(pts, mediaIndex, clip, frame, index)
        } else if (thumbClip2MediaIndexMap.containsKey(clip.getClipId()) && thumbClip2MediaIndexMap[clip.getClipId()] != null) {
            // Full-pass frames are dropped when the clip is unmapped, the frame is null or there
            // is no manager.
            timeLineTrimManager?.let {
                if (frame != null && listThumbId != null) {
                    it.updateBitmap(listThumbId, index, frame)
                }
            }
        }
    }

    /**
     * Writes the same frame into every slot of the clip starting at index, so a 5000 ms entity
     * fills ceil(5.0 / 2.0) = 3 slots, index to index + 2. Does nothing when the path is empty or
     * no working entity or asset has it.
     */
    fun setDefaultThumb(pts: Long, mediaIndex: Int, clip: SSPEditorClip?, frame: Bitmap?, index: Int) {
        if (clip == null) {
            return
        }
        if (clip.getPath().isNullOrEmpty()) {
            return
        }
        val curMediaEntity = tmpMediaList.firstOrNull {
            it.path == clip.getPath()
        }
        if (curMediaEntity == null) {
            return
        }
        // 该片段需要的thumb数量
        val countToSet = ceil(curMediaEntity.duration.toDouble() / 1000 / ONE_THUMB_TIME).toInt()

        // 用同一帧填充该片段的所有thumb
        for (i in 0 until countToSet) {
            frame?.let {
                val curAsset = assetList.firstOrNull { it.path == clip.getPath() }
                curAsset?.run {
                    timeLineTrimManager!!.updateBitmap(this.id, index + i, frame)
                }
            }
        }
    }


    /**
     * Built fresh on each read, so it reflects the current source, duet state and feature toggle.
     */
    val timelineTrimConfig: SSZTimelineTrimConfig
        get() {
            val config = SSZTimelineTrimConfig()
            val config1: SSZMediaCameraConfig? = globalConfig.cameraConfig
            val isSegMode = config1?.isSegmentMode ?: false
            val isFromAlbum = fromSource == "media_library"
            val entity = EditPageManager.getInstance().getComposeEntity(jobId)
            val mediaDuetEntity = entity?.mediaDuetEntity
            // False when there is no duet entity or its video path is empty.
            val hasDuet = !mediaDuetEntity?.duetVideoPath.isNullOrEmpty()
            val isFromWeb = fromSource == "media_template_preview"
            val shouldExportMultiple = entity?.shouldExportMultipleMediaFiles() ?: false
            // 是否展示删除按钮：分段拍摄或相册来源，且非二重奏、非模板预览、非多文件导出，并且开关打开
            val shouldShowDeleteBtn = (isSegMode || isFromAlbum) && !hasDuet && !isFromWeb
                    && !shouldExportMultiple
                    && ShopeeApplication.get().appComponent?.featureToggleManager()
                        ?.isEnabled("4fd6d8a98115e8a315e4ac41615de1007b4e71198549efd52d87efd8e5457abd") == true
            config.showDeleteBtn = shouldShowDeleteBtn
            return config
        }


    fun handleProgressUpdate(progress: Long, duration: Long) {
        // Progress arrives in milliseconds and the manager takes seconds, so 2500 becomes 2.5.
        timeLineTrimManager?.play(progress.toDouble() / 1000)
    }

    fun handleOnDelete(asset: SSZAsset) {
        // The clip is looked up before any state changes, so an unmapped path, or a clip missing
        // from the player's timeline, deletes nothing.
        val clip = getClipByPath(asset.path)
        Logger2.debug(TAG, "delete asset: ${asset.id}")
        if (clip == null) return

        // Removes the asset and moves the working entity to deletedMediaEntities, then passes the
        // player a one-element path list through invoke(200).
        assetList.remove(asset)
        deletedCLipPaths.add(clip.getPath())
        val entity = tmpMediaList.firstOrNull { it.path == clip.getPath() }
        if (entity != null) {
            tmpMediaList.remove(entity)
            deletedMediaEntities.add(entity)
        }
        player?.run {
            invoke(200, arrayListOf<String>(clip.getPath()))
        }
    }

    fun  handleOnTrim(asset: SSZAsset, direction: Int, isUp: Boolean) {
        // Any trim marks the session as edited, which checkHasTrimAction requires before it
        // compares times.
        hasTrimAction = true

        // 先更新片段时间，再seek
        updateMainClip(asset.path, asset.clipStart, asset.duration)
        updateDuetClip(asset.clipStart, asset.duration)

        // Read after updateMainClip, so seekWhenTrim uses the updated display range.
        val clip = getClipByPath(asset.path)
        Logger2.debug(TAG, " cur clip displayRange start${clip?.getDisplayRange()?.start} duration${clip?.getDisplayRange()?.duration}")
        seekWhenTrim(clip, direction, isUp)

        // 更改当前片段时间, 只记录
        updateTrimInfo(asset.id.toInt(), asset.path, asset.clipStart, asset.clipEnd)
        // 更改音乐片段时间， 只记录
        updateDuetInfo(asset.clipStart, asset.clipEnd)

        Logger2.debug(TAG, " handleOnTrim cur index:${asset.id.toInt()}")
        // 第一个片段左侧裁剪时，生成封面
        snapShotCover(asset, direction)
    }

    fun trackTrimPageView() {
        val reporter = TrackReporter.Holder.instance
        // Uses globalConfig.jobId, while the other reports use the view model's jobId.
        TrackTrimPageViewEvent(
            reporter,
            JobUtils.getSourceType(globalConfig.jobId),
            TrackUtils.buildPageId(globalConfig.jobId, subPageName),
            globalConfig.jobId, trackFromSource, globalConfig.stitchConfig.stitchId
        ).send()
    }

    /**
     * Sums milliseconds over tmpMediaList. Trimmed entities count right minus left time and others
     * their full duration, so a 1000 to 4000 trim plus an untrimmed 5000 ms clip gives 8000.
     * Deleted entities are no longer in the list and add nothing.
     */
    fun getTotalMediasDuration(): Long {
        var total = 0L
        tmpMediaList.forEach {
            val trimEntity = it.singleMediaTrimEntity
            total += if (trimEntity != null) {
                (trimEntity.getClipRightTime() - trimEntity.getClipLeftTime()).toLong()
            } else {
                it.duration.toLong()
            }
        }
        return total
    }

    fun init(modelAdapter: EditPageDataAdapter?) {
        this.modelAdapter = modelAdapter
        // The adapter may be null. This must run before a cover snapshot is taken.
        snapshotComponent.setSnapshotConfig(EditPageStickerUtils.buildSnapshotConfig(modelAdapter))
    }

    /**
     * A resultCode of 2 reports the previous page index; other codes report the current one.
     */
    fun reportVideoAbandon(resultCode: Int?) {
        TrackReporter.Holder.instance.trackTrimDiscard(
            JobUtils.getSourceName(jobId),
            prePageTag, jobId, getTotalMediasDuration().toInt(),
            if (resultCode == 2) {
                pageIndex - 1
            } else {
                pageIndex
            }, resultCode!!
        )
    }

    fun reportBackButtonClick() {
        TrackReporter.Holder.instance.trackBackButtonClick(
            TrackUtils.getTrackSource(JobUtils.getSourceName(jobId)),
            "trimmer_edit_page",
            prePageTag,
            jobId,
            "",
            getPostType()
        )
    }

    fun reportOnSave(resultCode: Int?) {
        // resultCode 1 also sends a save-click report.
        if (resultCode == 1) {
            reportSaveClickFromSourceAlbum()
        }
        // 删除也需要上报
        val oriMedias = EditPageManager.getInstance().getComposeEntity(jobId)?.getMedias() ?: arrayListOf()
        val curMedias = tmpMediaList
        val deletedMedias = deletedMediaEntities
        // Walks the compose entity's medias in their original order, with index as the position
        // there. A media missing from tmpMediaList is reported as "cancel" with the deleted
        // entity's times. A kept media always gets a save event, plus an "edit" report when its
        // trim data differs. Nothing per media is reported if either list is empty, for example
        // after every clip was deleted.
        k.c {
            if (oriMedias.isNotEmpty() && curMedias.isNotEmpty()) {
                var index = 0
                oriMedias.forEach { oriMedia ->
                    val curMedia = curMedias.firstOrNull { it.path == oriMedia.path }
                    if (curMedia == null) {
                        val deletedMediaEntity = deletedMedias.firstOrNull { it.path == oriMedia.path }
                        // Reports videoStartTime and videoEndTime, not the trim times kept in
                        // singleMediaTrimEntity.
                        deletedMediaEntity?.let { deleted ->
                            TrackReporter.Holder.instance.trackTrimClipAction(
                                TrackUtils.getTrackSource(JobUtils.getSourceName(jobId)),
                                prePageTag,
                                jobId,
                                (deleted.videoStartTime).toInt(),
                                (deleted.videoEndTime).toInt(),
                                "cancel",
                                index
                            )
                        }
                    } else {
                        val reporter = TrackReporter.Holder.instance
                        TrackTrimSaveEvent(
                            reporter,
                            JobUtils.getSourceName(jobId),
                            prePageTag,
                            jobId,
                            curMedia.videoStartTime.toInt(),
                            curMedia.videoEndTime.toInt(),
                            index
                        ).send()
                        if (!checkSingleHasTrimAction(oriMedia, curMedia)) {
                            Logger2.debug(TAG, " report save check trim failed")
                        } else {
                            reporter.trackTrimClipAction(
                                TrackUtils.getTrackSource(JobUtils.getSourceName(jobId)),
                                prePageTag,
                                jobId,
                                curMedia.videoStartTime.toInt(),
                                curMedia.videoEndTime.toInt(),
                                "edit",
                                index
                            )
                        }
                    }
                    index += 1
                }
            }
        }
    }

    fun reportDiscard(resultCode: Int?, hasEverSaved: Boolean) {
        // resultCode 0, 2 and 4 send no report.
        if (resultCode == 0 || resultCode == 2 || resultCode == 4) {
            return
        }
        TrackReporter.Holder.instance.trackTrimDiscard(
            JobUtils.getSourceName(jobId),
            TrackUtils.buildPageId(jobId, subPageName),
            jobId, getTotalMediasDuration().toInt(),
            if (resultCode == 2) {
                pageIndex - 1
            } else {
                pageIndex
            }, resultCode!!
        )
    }

    fun setUpTimeLine(timeLine: SSPEditorTimeline?) {
        // Also needed by genMap and both thumbnail passes; replacing it does not rebuild
        // path2ClipIdMap until genMap runs again.
        this.timeLine = timeLine
    }

    /**
     * True when no manager exists.
     */
    fun isFrameViewFlingFinished(): Boolean = timeLineTrimManager?.isFlingFinished() ?: true

    fun getTotalDuration(): Double {
        return timeLineTrimManager?.getTotalDuration() ?: 0.0
    }

    /**
     * Must run after setUpTimeLine; the trim and delete handlers depend on the map it fills.
     */
    fun genMap() {
        genPath2ClipMap()
    }
}
