/*
 * Runs the media preview page of the picker: it keeps the previewed and selected media, checks
 * each pick, reports tracking events and starts the export. Both lists sit in the companion
 * object, so every instance and subclass shares them and they outlive a single activity. A pick
 * flows through canSelectMedia, then checkLowResolutionTip, then into selectedMediaList, and
 * deselectMedia takes it out by path. confirmSelection falls back to the current media when
 * nothing is picked, runs the multi-video check when that feature is on, and hands the exportable
 * items to an ExportTask.
 */
package com.dalveren.sz.mediasdk.ui.activity.preview

import android.os.Bundle
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.media.MediaTypeUtils
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.album.AlbumPreviewUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager
import com.dalveren.sz.mediasdk.ui.uti.ExportTask
import com.dalveren.sz.mediasdk.ui.uti.MediaCheckUtils
import com.dalveren.sz.mediasdk.ui.uti.MediaInfoTask
import com.dalveren.sz.mediasdk.ui.uti.MediaSelectUtils
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.io.File

open class SSZNewMediaPreviewActivity : MediaPreviewBaseActivity() {

    /**
     * This class only reads previewMediaList and only adds to or removes from selectedMediaList.
     * Neither list is cleared here, so a new instance starts with whatever the lists already hold.
     */
    companion object {
        val previewMediaList = arrayListOf<SSZLocalMedia>()
        val selectedMediaList = arrayListOf<SSZLocalMedia>()
    }

    override fun getPreviewMediaList(): List<SSZLocalMedia> {
        return previewMediaList
    }

    override fun getSelectedMediaList(): List<SSZLocalMedia> {
        return selectedMediaList
    }

    override fun getSelectedCount(): Int {
        return selectedMediaList.size
    }

    override fun trackPageView() {
        super.trackPageView()
        val jobId = globalConfig.jobId
        // The content type is always reported as "video" here, whatever the media is.
        TrackReporter.instance.reportPageView(
            TrackUtils.getBizTypeCode(JobUtils.getBusinessType(jobId)),
            "media_preview_page",
            TrackUtils.getPrePageId(jobId, preSubPageName),
            jobId,
            "",
            "video"
        )
    }

    /**
     * Removes every selected entry whose file no longer exists, using the iterator so the list can
     * shrink while it is walked. For example, with 3 selected and one file deleted, 2 remain and
     * true is returned.
     */
    override fun removeMissingMedia(): Boolean {
        val iterator = selectedMediaList.iterator()
        var isChanged = false
        while (iterator.hasNext()) {
            val media = iterator.next()
            if (!File(media.path).exists()) {
                iterator.remove()
                isChanged = true
            }
        }
        return isChanged
    }

    override fun onMediaSelected(media: SSZLocalMedia) {
        val position = getMediaPosition(media.path)
        // The checks run on currentMedia, at the position found for media's path. Because of the
        // short-circuit &&, the low-resolution check and its toast only happen when canSelect is
        // true.
        val canSelect = canSelectMedia(currentMedia, position)

        if (canSelect && checkLowResolutionTip(media)) {
            selectedMediaList.add(media)
            // The count is taken after the add, so selectedCount - 1 is the zero-based index of
            // the new item. With 2 already selected, the count is 3 and index 2 is reported.
            val selectedCount = selectedMediaList.size
            updateSelectedCount(selectedCount.toString())
            updateConfirmButton()

            /** 点击选中，上报结果 */
            val jobId = globalConfig.jobId
            val trackInfo = getMediaTrackInfo(media)
            selectionTracker.reportSelectionResult(jobId, trackInfo, "true", "")

            // 当前页面点击事件上报
            val multiPhotoPost = EditPageManager.getInstance().getComposeEntity(jobId)
            // This is "photo" only when the job has a compose entity marked as a multi-photo post.
            // The item's own kind goes in a separate argument.
            val contentType = if (multiPhotoPost != null && multiPhotoPost.isMultiPhotoPost) "photo" else "video"

            TrackReporter.instance.reportGraphClick(
                TrackUtils.getBizTypeCode(JobUtils.getBusinessType(jobId)),
                TrackV3Manager.business?.getPageInfo(getPageName()) ?: "",
                TrackV3Manager.business?.getSubPageInfo(jobId, preSubPageName) ?: "",
                jobId,
                currentMedia!!.duration.toInt(),
                "graph_click",
                selectedCount - 1,
                if (currentMedia!!.isImage) "photo" else "video",
                contentType
            )
        } else {
            /** 超过最大可选择数量或无法选中，资源不满足规范，上报结果 */
            val jobId = globalConfig.jobId
            // Every rejection is reported as "exceed_selection": the count limit, a failed file,
            // duration, size or ratio check, or a low resolution.
            val trackInfo = getMediaTrackInfo(media)
            selectionTracker.reportSelectionResult(jobId, trackInfo, "exceed_selection", "")
        }
    }

    override fun deselectMedia(media: SSZLocalMedia) {
        // 上报取消选择的点击事件
        val jobId = globalConfig.jobId
        // Reported before the removal, so the index passed is the item's position while it is
        // still in the list.
        TrackReporter.instance.reportChooseIconClick(
            TrackUtils.getBizTypeCode(JobUtils.getBusinessType(jobId)),
            TrackV3Manager.business?.getPageInfo(getPageName()) ?: "",
            TrackV3Manager.business?.getSubPageInfo(jobId, preSubPageName) ?: "",
            jobId,
            currentMedia!!.duration.toInt(),
            "choose_icon_click",
            MediaSelectUtils.getIndexOf(selectedMediaList, media.path),
            if (currentMedia!!.isImage) "photo" else "video"
        )

        // 移除已选择的媒体
        val iterator = selectedMediaList.iterator()
        // Stops at the first entry with a matching path, so only one entry is removed if the same
        // path appears twice.
        while (iterator.hasNext()) {
            val selected = iterator.next()
            if (selected.path == media.path) {
                iterator.remove()
                break
            }
        }

        refreshSelectedTips()
        updateConfirmButton()

        /** 点击取消选择，上报结果 */
        val jobId1 = globalConfig.jobId
        val trackInfo = getMediaTrackInfo(media)
        selectionTracker.reportSelectionResult(jobId1, trackInfo, "cancel_selection", "")
    }

    /**
     * Returns false without exporting when nothing can be selected or a check fails, and returns
     * true once the export task has been started. With an empty selection, the current media is
     * added automatically when it passes both checks, and it is reported as a graph_click at index
     * 0.
     */
    override fun confirmSelection(): Boolean {
        val jobId = globalConfig.jobId
        // Read from globalConfig before the list can change, and then passed to both PreviewTask
        // and the multi-video check.
        var totalDuration: Long = MediaSelectUtils.getTotalDuration(globalConfig)
        // This is the same list object as selectedMediaList, so the add below changes the shared
        // list, and the later loop over selectedMediaList sees the added item.
        val currentList: MutableList<SSZLocalMedia> = selectedMediaList
        if (currentList.isEmpty()) {
            val currentMedia = currentMedia
            if (currentMedia == null) {
                return false
            } else {
                val position = getMediaPosition(currentMedia.path)
                if (canSelectMedia(currentMedia, position)) {
                    if (checkLowResolutionTip(currentMedia)) {
                        // 点击下一步的时候，多传一个 graph_click
                        val multiPhotoPost = EditPageManager.getInstance().getComposeEntity(jobId)
                        val contentType =
                            if (multiPhotoPost != null && multiPhotoPost.isMultiPhotoPost) "photo" else "video"
                        TrackReporter.instance.reportGraphClick(
                            TrackUtils.getBizTypeCode(JobUtils.getBusinessType(jobId)),
                            TrackV3Manager.business?.getPageInfo(getPageName()) ?: "",
                            TrackV3Manager.business?.getSubPageInfo(
                                jobId,
                                preSubPageName
                            ) ?: "",
                            jobId,
                            currentMedia.duration.toInt(),
                            "graph_click",
                            0,
                            if (currentMedia.isImage) "photo" else "video",
                            contentType
                        )
                        currentList.add(currentMedia)
                        val selectCount = currentList.size.toString()
                        updateSelectedCount(selectCount)
                    } else {
                        return false
                    }
                } else {
                    return false
                }
            }
        }

        /** 点击下一步，上报最终选择的数量 */
        val maxSelectCount = getSelectionLimit()
        // The count reported includes any item that was added automatically above.
        selectionTracker.reportSelectionCount(jobId, currentList.size, maxSelectCount, "")

        bolts.k.c(PreviewTask(this, jobId, totalDuration))

        // 检查是否支持多视频选择
        val isSupportMultipleVideo = JobUtils.getFeatureConfig(jobId).isSupportMultipleVideo
        androidx.appcompat.d.f(" isSupportMultipleVideo : ", isSupportMultipleVideo, "SSZBusinessFeaturesUtils")
        // Only in multi-video mode is the whole list checked again as a set; a failure stops
        // before any export starts.
        if (isSupportMultipleVideo) {
            // 多视频选择
            val checkList = MediaSelectUtils.checkSelectedList(
                currentList,
                SelectionCheckCallback(this, totalDuration)
            )
            if (!checkList) {
                return false
            }
        }
        // needCompressCount counts every selected item, but validMediaList keeps only the items
        // that pass isValidForExport. With 3 selected, 2 needing compression and 1 invalid, the
        // task gets a count of 2 and a list of 2.
        var needCompressCount = 0
        val validMediaList: MutableList<SSZLocalMedia> = ArrayList()
        if (currentList.size > 0) {
            for (index in selectedMediaList.indices) {
                if (MediaCheckUtils.needsCompress(selectedMediaList[index])) {
                    needCompressCount++
                }

                if (MediaCheckUtils.isValidForExport(selectedMediaList[index])) {
                    validMediaList.add(selectedMediaList[index])
                }
            }
        }
        // The callback and media list are set before start() is called.
        val exportTask =
            ExportTask(this, needCompressCount, jobId)
        exportTask.callback = ExportCallback(this, exportTask, this, jobId)
        exportTask.mediaList = validMediaList
        exportTask.start()
        return true
    }

    override fun onPreviewPositionChanged(position: Int) {
        scrollToPosition(position)
    }

    override fun onSelectionCleared() {
    }

    /**
     * Returns true only when every check passes. In multi-video mode, the decision goes to
     * MediaSelectUtils.checkCanSelect, with a callback that supplies the size limit, the toast,
     * whether the item exists and the ratio check. Otherwise the checks run in order, each failure
     * shows its own message and returns false, and a null media returns false silently.
     */
    fun canSelectMedia(media: SSZLocalMedia?, position: Int): Boolean {
        // 检测是否是多视频选择
        val isSupportMultipleVideo = JobUtils.getFeatureConfig(globalConfig.jobId).isSupportMultipleVideo
        androidx.appcompat.d.f(" isSupportMultipleVideo : ", isSupportMultipleVideo, "SSZBusinessFeaturesUtils")
        if (isSupportMultipleVideo) {
            // 多视频选择
            return MediaSelectUtils.checkCanSelect(
                getSelectedCount(),
                media,
                false,
                0,
                object : MediaSelectUtils.Callback {
                    override fun getMaxVideoSize(): Int {
                        // Falls back to 0 when either the config or its albumConfig is null.
                        return if (this@SSZNewMediaPreviewActivity.globalConfig == null || this@SSZNewMediaPreviewActivity.globalConfig!!.albumConfig == null) {
                            0
                        } else this@SSZNewMediaPreviewActivity.globalConfig!!.albumConfig.videoMaxSize
                    }

                    override fun showToast(str: String) {
                        showErrorToast(str)
                    }

                    override fun isExistingPosition(): Boolean {
                        // The item counts as existing whenever its position is not -1.
                        return position != -1
                    }

                    override fun isAbnormalRatio(): Boolean {
                        return MediaCheckUtils.checkAbnormalRatio(media, getJobId())
                    }
                })
        } else {
            if (media != null) {
                if (!File(media.path).exists()) {
                    showErrorToast(ConfigCenter.getString(R.string.media_sdk_toast_file_deleted))
                } else {
                    val minDuration: Long = globalConfig.albumConfig.minDuration.toLong()
                    var maxDuration: Long = globalConfig.albumConfig.maxDuration.toLong()
                    val videoMaxSize: Int = globalConfig.albumConfig.videoMaxSize
                    val maxCount: Int = globalConfig.albumConfig.maxCount
                    bolts.k.c(
                        MediaInfoTask(
                            media.path,
                            media.width,
                            media.height
                        )
                    )
                    // picture kind 2 is a video
                    val isVideo = MediaTypeUtils.getPictureKind(media.pictureType) == 2
                    var result = 0
                    // The count limit applies only when position is -1. With maxCount 9 and 9
                    // selected, such an item gets the max-count tip, while an item with a known
                    // position goes on to the next checks.
                    if (position == -1 && getSelectedCount() >= maxCount) {
                        showMaxCountTip(maxCount)
                    } else if (isVideo
                        && 1 != MediaCheckUtils.getVideoErrorCode(media.path).also { result = it }
                    ) {
                        showVideoErrorTip(result)
                    } else {
                        if (JobUtils.isLongVideoEnabled(globalConfig.jobId)) {
                            // Only the upper bound is replaced; minDuration stays as configured.
                            maxDuration = 600000L
                        }
                        // Both bounds are inclusive: a duration equal to minDuration or
                        // maxDuration is accepted.
                        if (isVideo && (media.duration < minDuration || media.duration > maxDuration)) {
                            showDurationTip(minDuration, maxDuration)
                        } else if (isVideo && videoMaxSize > 0 && FileUtils2.getFileSize(media.path) > videoMaxSize) {
                            showErrorToast(
                                ConfigCenter.getFormattedString(
                                    R.string.media_sdk_toast_video_maxsize,
                                    videoMaxSize
                                )
                            )
                        } else if (isVideo && MediaCheckUtils.checkAbnormalRatio(
                                media,
                                getJobId()
                            )
                        ) {
                            showErrorToast(
                                ConfigCenter.getString(R.string.media_sdk_toast_video_abnormal_ratio)
                            )
                        } else {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    override fun initView() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val jobId = globalConfig.jobId
        // 上报页面进入事件
        TrackReporter.instance.reportPageEnter(
            JobUtils.getJobType(jobId),
            "media_preview_page",
            TrackUtils.getPrePageId(jobId, preSubPageName),
            jobId,
            if (initialMedia == null) 0 else initialMedia!!.duration.toInt(),
            if (initialMedia != null && initialMedia!!.isVideo) "video" else "photo"
        )
    }


    /**
     * 检测选择完成后是否满足低分辨率的要求
     *
     * @return false 已提示低分辨率
     */
    fun checkLowResolutionTip(media: SSZLocalMedia?): Boolean {
        // Null media, non-video media and a disabled tip setting all pass without any check.
        if (media == null) {
            return true
        }

        // 此处非视频则不处理
        if (!media.isVideo) {
            return true
        }

        val albumConfig = globalConfig.albumConfig
        if (!albumConfig.isShowLowResolutionTip) {
            return true
        }

        Logger2.debug(
            "SSZNewMediaPreviewActivity",
            "handleSelectMediaLowResolutionTip, path: " + media.path + ", width: " + media.width + ", height: " + media.height
        )
        // The first value of the pair decides whether the resolution is too low, and the second is
        // formatted into the toast message.
        val pair = AlbumPreviewUtils.checkResolution(media)
        if (pair.first) {
            ToastUtils2.showToast(
                this@SSZNewMediaPreviewActivity,
                ConfigCenter.getFormattedString(
                    R.string.media_sdk_toast_library_low_resolution_new,
                    pair.second
                )
            )
            return false
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
