/*
 * Holds the state of a template preview page and drives its export, trimming and analytics. init
 * copies the caller's parameters and indexes the slot trims by slot index. updateTrimInfo later
 * adds to that map, rebuilds the player's media list from it and sends a clip time command.
 * exportTemplate removes any earlier output, picks a fresh timestamped path under the job
 * directory and hands the player's timeline to an export task, whose listener records output size
 * and bitrate and reports through templateCompressResult or templateCompressCancel. Player steps
 * are skipped while player is null; the remaining methods turn jobId, templateId and page names
 * into tracking events.
 */
package com.dalveren.sz.mediasdk.template

import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.x
import com.dalveren.android.pluginchat.MagicJsonUtils
import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.entity.SSZSingleMediaTrimEntity
import com.dalveren.sz.mediasdk.export.ExportTask
import com.dalveren.sz.mediasdk.export.factory.ExportTaskFactory
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateSlotTrimParams
import com.dalveren.sz.mediasdk.ui.uti.compress.CompressTask
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.mediasdk.util.JobPathUtils
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.MediaSdkUtils
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder
import com.dalveren.sz.mediasdk.util.track.BiTrackReporter
import com.dalveren.sz.mediasdk.util.track.ExportTrackReporter
import com.dalveren.sz.mediasdk.util.track.TemplateMediaClickEvent
import com.dalveren.sz.mediasdk.util.track.TemplatePreviewViewEvent
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sspplayer.command.ClipTimeUpdateCommand
import com.dalveren.sz.sspplayer.command.TemplateClipTimeUpdateCommand
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@Keep
class SSZTemplatePreviewViewModel(
    private val pageName: String,
    private val routeSubPageName: String,
    private val globalConfig: SSZMediaGlobalConfig
) : ViewModel() {



    /**
     * Path of the latest export output; set by exportTemplate and cleared to an empty string by
     * deleteVideoTemplatePath, so both null and empty mean no current file.
     */
    var videoTemplatePath: String? = null
    var templateId: String? = ""
    var jobId: String = ""

    var editMediaParams: EditMediaParams? = null
    var selectMediaCnt: Int = 0
    var templateDuration: Int = 0
    var templateCategory: SSZMediaTemplateCategory? = null
    var templateHashTags: ArrayList<String>? = null

    /**
     * Receives 0 when an export is cancelled; the partial output has already been deleted by then.
     */
    val templateCompressCancel = x<Int>()
    /**
     * Receives 0 on a successful export and the export's error code on failure.
     */
    val templateCompressResult = x<Int>()


    var mediaList: ArrayList<MediaEditBottomBarEntity>? = null

    var biTrack: BiTrackReporter? = null
    var previewType: Int = 0
    var templateOneClipParams: SSZTemplateOneClipParams? = null
    /**
     * Trim settings per template slot, keyed by slot index; stays null until init gets a non-empty
     * list or updateTrimInfo runs.
     */
    var slotTrimParamMap: MutableMap<Int, SSZTemplateSlotTrimParams>? = null

    var player: SSZBusinessVideoPlayer? = null
    var templateDirPath: String? = ""

    /**
     * Filled only by a successful export; 0 when the result file or the value is missing.
     */
    var outputVideoWidth = 0
    var outputVideoHeight = 0
    var bitrate = 0L

    fun init(
        editMediaParams: EditMediaParams?,
        selectMediaCnt: Int,
        templateDuration: Int,
        templateId: String?,
        templateCategory: SSZMediaTemplateCategory?,
        templateHashTags: ArrayList<String>?,
        previewType: Int,
        slotTrimParamList: ArrayList<SSZTemplateSlotTrimParams>?,
        templateOneClipParams: SSZTemplateOneClipParams?
    ) {
        this.editMediaParams = editMediaParams
        // A missing jobId becomes an empty string, so the job-keyed lookups below never receive
        // null.
        this.jobId = globalConfig.jobId ?: ""
        this.templateId = templateId
        this.templateCategory = templateCategory
        this.selectMediaCnt = selectMediaCnt
        this.templateDuration = templateDuration
        this.templateDirPath = MagicJsonUtils.getTemplateDir(templateId)
        this.templateHashTags = templateHashTags
        this.mediaList = editMediaParams?.mediaArrayList
        biTrack = BiTrackHolder.instance
        this.previewType = previewType
        this.templateOneClipParams = templateOneClipParams
        // A null or empty list leaves slotTrimParamMap untouched; with duplicate indexes the later
        // entry wins, because put replaces by key.
        if (!slotTrimParamList.isNullOrEmpty()) {
            slotTrimParamMap = hashMapOf()
            slotTrimParamList.forEach {
                slotTrimParamMap?.put(it.index, it)
            }
        }
    }

    /**
     * Shared by every export task that exportTemplate creates; error and cancel delete the output
     * path first, so no partial file is left behind.
     */
    private val compressTaskListener = object : CompressTask.Listener {
        override fun onStart() {
        }
        override fun onSuccess(file: SSZMediaResultFile?) {
            outputVideoWidth = file?.outputVideoWidth ?: 0
            outputVideoHeight = file?.outputVideoHeight ?: 0
            bitrate = file?.videoBitrate ?: 0
            templateCompressResult.l(0)
        }

        override fun onProgress(progress: Int) {
        }

        override fun onError(errorCode: Int) {
            deleteVideoTemplatePath()
            templateCompressResult.l(errorCode)
        }

        override fun onCancel() {
            deleteVideoTemplatePath()
            templateCompressCancel.l(0)
        }
    }
    /**
     * True only when the one-clip params carry a template id that is non-empty and equal to the
     * current templateId; if either is null or empty, the result is false.
     */
    private fun isInitialTemplate(): Boolean {
        return templateOneClipParams?.templateModel?.templateId.let {
            !it.isNullOrEmpty() && !templateId.isNullOrEmpty() && (it == templateId)
        }
    }

    /**
     * Returns the first media's trim entity from the edit page's compose entity for this job, but
     * only for previewType 1 when the template is the initial one; every other case gives null.
     */
    fun getEditPageTrimEntity() : SSZSingleMediaTrimEntity? {
        return if (previewType == 1) {
            if (isInitialTemplate()) {
                EditPageManager.getInstance().getComposeEntity(jobId)?.medias?.firstOrNull()?.singleMediaTrimEntity
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Media whose pictureType is null count as non-video; a null mediaList gives false.
     */
    fun containsVideo(): Boolean {
        mediaList?.forEach {
            if (it.pictureType != null && it.pictureType.startsWith("video")) {
                return true
            }
        }
        return false
    }

    /** The last export's file is still there. */
    fun templateExportFileExists(): Boolean {
        val path = videoTemplatePath
        return !path.isNullOrEmpty() && File(path).exists()
    }

    /**
     * The path is reset to an empty string even when the delete fails, so a failed delete is only
     * logged; a null path stays null.
     */
    fun deleteVideoTemplatePath() {
        videoTemplatePath?.let {
            if (it.isNotEmpty()) {
                val oldFile = File(it)
                if (oldFile.exists()) {
                    if (oldFile.delete()) {
                        Logger2.info(TAG, "File delete Success.")
                    } else {
                        Logger2.info(TAG, "File delete Failed.")
                    }
                }
                videoTemplatePath = ""
            }
        }
    }

    fun exportTemplate() {
        // The old output is removed before the new path is chosen, so at most one export file per
        // view model is tracked at a time.
        deleteVideoTemplatePath()
        MediaSDKSupportLibrary.get().applicationContext
        val cacheDir = JobPathUtils.getJobDir(jobId)
        // A millisecond timestamp keeps repeated exports in the same job directory from reusing a
        // file name.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(Date())
        videoTemplatePath = File(cacheDir, "$dateFormat-template.mp4").path
        exportTemplate(videoTemplatePath)
    }

    private fun exportTemplate(outputPath: String?) {
        // 102: current timeline, 107: output video size as [width, height]
        val timeline = player?.invoke(102) as? SSPEditorTimeline
        // Without a timeline or a path no task starts, so neither templateCompressResult nor
        // templateCompressCancel receives anything.
        if (!outputPath.isNullOrEmpty() && timeline != null) {
            val outputVideoSize = player?.invoke(107) as? IntArray
            // Any size array that is missing or does not have exactly two entries falls back to 0
            // by 0.
            val videoWidth = if (outputVideoSize?.size == 2) outputVideoSize[0] else 0
            val videoHeight = if (outputVideoSize?.size == 2) outputVideoSize[1] else 0
            (ExportTaskFactory.create(jobId, templateId, mediaList, outputPath, videoWidth, videoHeight, timeline) as ExportTask).apply {
                listener = compressTaskListener
            }.execute()
        }
    }

    fun trackTemplatePreviewPageView() {
        val mediaCnt = mediaList?.size ?: 0
        val pageName = TrackUtils.getFromPageValue(jobId, routeSubPageName)
        // The library page values map to their template library variants; any other value passes
        // through unchanged.
        val fromPageName = if (pageName == "media_preview_page") {
            "template_library_media_preview_page"
        } else if (pageName == "video_library_page") {
            "template_library_page"
        } else {
            pageName
        }
        TemplatePreviewViewEvent(
            TrackReporter.instance,
            JobUtils.getBusinessId(jobId),
            fromPageName,
            jobId,
            mediaCnt,
            selectMediaCnt,
            templateId,
            templateDuration
        ).report()
    }

    fun trackTemplatePreviewPageMediaClick(media: MediaEditBottomBarEntity?, index: Int) {
        if (media == null) return
        val mediaCnt = mediaList?.size ?: 0
        val pageName = TrackUtils.getFromPageValue(jobId, routeSubPageName)
        val fromPageName = if (pageName == "media_preview_page") {
            "template_library_media_preview_page"
        } else if (pageName == "video_library_page") {
            "template_library_page"
        } else {
            pageName
        }
        // Only media whose type does not start with "image" are reported, with the duration cut to
        // an Int.
        if (!(media.pictureType.startsWith("image"))) {
            TemplateMediaClickEvent(
                TrackReporter.instance,
                JobUtils.getBusinessId(jobId),
                fromPageName,
                jobId,
                mediaCnt,
                selectMediaCnt,
                templateId,
                media.duration.toInt(),
                index
            ).report()
        }
    }
    fun trackSdkBackButtonClick() {
        val fromPageName = TrackUtils.getFromPageValue(jobId, routeSubPageName)
        // Unlike the page view and next-button mappings, both library values map to the same media
        // preview name here.
        val pageName = if (fromPageName == "video_library_page" || fromPageName == "media_preview_page") {
            "template_library_media_preview_page"
        } else {
            fromPageName
        }
        TrackReporter.instance.trackBackButtonClick(
            TrackUtils.getTrackSource(JobUtils.getSourceName(jobId)),
            "media_template_preview_page",
            pageName,
            jobId,
            "",
            "video"
        )
        biTrack?.trackBackClick(jobId, templateId)
    }

    /**
     * Reports the trimmed length as end minus start; a null entity reports nothing.
     */
    fun trackTrimmerEditPageNextButtonClick(trimmerEntity: SSZTrimmerEntity?) {
        trimmerEntity?.also {
            TrackReporter.instance.trackTrimmerNextClick(
                JobUtils.getBusinessId(jobId),
                TrackUtils.getFromPageValue(jobId, ""),
                jobId,
                (trimmerEntity.videoEndTime - trimmerEntity.videoStartTime).toInt(),
                -1
            )
        }
    }

    fun trackTemplateNextButtonClick() {
        val fromPageName = TrackUtils.getFromPageValue(jobId, routeSubPageName)
        val pageName = if (fromPageName == "media_preview_page") {
            "template_library_media_preview_page"
        } else {
            fromPageName
        }
        TrackReporter.instance.reportConfirmClick(
            JobUtils.getBusinessId(jobId),
            "media_template_preview_page",
            pageName,
            jobId,
            0,
            selectMediaCnt,
            templateId,
            templateDuration
        )
        biTrack?.trackNextClick(jobId, templateId)
    }

    /**
     * The process duration is keyed by jobId and templateId, the same pair
     * stopTrackingTemplateProcessDuration passes to stopTrack.
     */
    fun startTrackTemplateProcessDuration() {
        ExportTrackReporter.InstanceHolder.INSTANCE
            .startTrack(jobId, templateId)
    }

    fun stopTrackingTemplateProcessDuration() {
        val fromPageName = TrackUtils.getFromPageValue(jobId, routeSubPageName)
        val pageName = if (fromPageName == "media_preview_page") {
            "template_library_media_preview_page"
        } else {
            fromPageName
        }
        ExportTrackReporter.InstanceHolder.INSTANCE
            .stopTrack(jobId, templateId, "media_template_preview_page", pageName, null, true)
    }

    /**
     * Unlike the start and stop calls, this one passes only jobId, the page name and the from-page
     * value, with no templateId.
     */
    fun finishTrackingResourceCompressDuration() {
        ExportTrackReporter.InstanceHolder.INSTANCE
            .finishTrack(jobId, "media_template_preview_page", TrackUtils.getFromPageValue(jobId, routeSubPageName))
    }

    fun updateTrimInfo(
        videoIndex: Int,
        videoStartTime: Long,
        videoEndTime: Long,
        trimRatio: SSZTrimmerEntity?
    ) {
        // Requires a non-negative slot and a non-empty range; other input is only logged and
        // changes neither the map nor the player.
        if (videoIndex >= 0 && videoStartTime < videoEndTime) {
            Logger2.info(TAG, "updateTrimInfo: videoIndex = $videoIndex, videoStartTime = $videoStartTime, videoEndTime = $videoEndTime")
            val command: ClipTimeUpdateCommand = TemplateClipTimeUpdateCommand(videoIndex)
            // Times arrive in milliseconds and the command takes seconds: start 1500 and end 4000
            // give startSeconds 1.5 and durationSeconds 2.5.
            command.startSeconds = videoStartTime / 1000.0
            command.durationSeconds = (videoEndTime - videoStartTime) / 1000.0
            if (slotTrimParamMap == null) {
                slotTrimParamMap = hashMapOf()
            }
            // Replaces any earlier trim for the same slot, so each slot keeps only its latest
            // range and ratio.
            slotTrimParamMap?.put(videoIndex, SSZTemplateSlotTrimParams(videoIndex, command.startSeconds, command.durationSeconds, trimRatio))
            val slotTrimParamList = slotTrimParamMap
            // The map is updated first so the rebuilt data source already holds the new trim
            // before the command is sent to the player.
            player?.replaceMediaList(
                TemplateDataSourceFactory.create(
                    templateDirPath,
                    MediaSdkUtils.getTemplateRootPath(),
                    mediaList,
                    false,
                    if (slotTrimParamList == null) null else ArrayList(slotTrimParamList.values),
                    getEditPageTrimEntity()
                )
            )
            // 103: apply the clip time update command
            player?.invoke(103, command)
        } else {
            Logger2.info(TAG, "updateTrimInfo: invalid parameters, videoIndex = $videoIndex, videoStartTime = $videoStartTime, videoEndTime = $videoEndTime")
        }
    }

    fun trackMediaTemplatePreviewTemplateMediaClick(index: Int) {
        biTrack?.trackTemplateMediaClick(jobId, templateId, index)
    }

    /**
     * Forwards the visibility flag with jobId and templateId to the BI tracker; nothing is sent
     * while biTrack is null.
     */
    fun trackMediaTemplatePreviewView(isVisible: Boolean) {
        biTrack?.trackTemplatePreviewView(jobId, templateId, isVisible)
    }

    companion object {
        const val TAG = "SSZTemplateViewModel"
    }
}
