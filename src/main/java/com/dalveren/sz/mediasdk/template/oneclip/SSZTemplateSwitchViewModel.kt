/*
 * Holds the state for a screen that lists recommended templates for the user's chosen media,
 * downloads a chosen template, previews it on a player supplied from outside, and starts its
 * export. loadRecommendedTemplates fetches the list, and convertToTemplateStatus marks cached
 * entries and restores the earlier selection. A tap goes through downloadTemplate, and when its
 * download ends the onDownload callbacks may hand off to selectTemplate and then previewTemplate,
 * which runs a chain of interceptors. exportTemplate builds a second chain, shaped by whether the
 * selection differs from the initial template. The index fields, the blocking flags and the
 * player, adapter and dispatchers set by the caller are shared by all these paths, so init or the
 * setters must run before loading or previewing.
 */
package com.dalveren.sz.mediasdk.template.oneclip

import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.x
import com.google.android.play.core.internal.c0
import com.dalveren.android.pluginchat.MagicJsonUtils
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.config.SSZMediaTemplateModel
import com.dalveren.sz.mediasdk.data.SSZTemplatePreviewParams
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.editpage.entity.SSZSingleMediaTrimEntity
import com.dalveren.sz.mediasdk.keyevent.KeyEventTracker
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.cache.MediaCacheManager
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadCall
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadClient
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadListener
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadReportInfo
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadRequest
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.network.NetworkUtils
import com.dalveren.sz.mediasdk.template.TemplateDataSourceFactory
import com.dalveren.sz.mediasdk.template.TemplateProcessorHolder
import com.dalveren.sz.mediasdk.template.oneclip.interceptors.AbsOneClipDispatcher
import com.dalveren.sz.mediasdk.template.oneclip.interceptors.AbsOneClipInterceptor
import com.dalveren.sz.mediasdk.template.oneclip.interceptors.OneClipExportInterceptor
import com.dalveren.sz.mediasdk.template.oneclip.interceptors.OneClipGenTemplateInterceptor
import com.dalveren.sz.mediasdk.template.oneclip.interceptors.OneClipOpenRecommendTemplateInterceptor
import com.dalveren.sz.mediasdk.template.oneclip.interceptors.OneClipTemplatePreviewInterceptor
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.MediaSdkUtils
import com.dalveren.sz.mediasdk.util.track.ExportTrackReporter
import com.dalveren.sz.mediasdk.util.track.TemplateEditButtonClickTask
import com.dalveren.sz.mediasdk.util.track.TemplateEditButtonImpressionTask
import com.dalveren.sz.mediasdk.util.track.TemplateSwitchPageImpressionTask
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import java.io.File
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor values feed the tracking calls (pageName, routeSubPageName) and every
 * interceptor built here (globalConfig, whose jobId keys tracking and the edit-page lookup).
 */
@Keep
class SSZTemplateSwitchViewModel(
    private val pageName: String,
    private val routeSubPageName: String,
    private val globalConfig: SSZMediaGlobalConfig
) : ViewModel() {

    /**
     * The STATUS_ values are the only values loadRecommendedTemplates passes to
     * loadStatusLiveData: loading when it starts, then either success or fail.
     */
    companion object {
        private const val TAG = "SSZTemplateSwitchViewModel"

        const val STATUS_LOADING = 1
        const val STATUS_LOAD_FAIL = 2
        const val STATUS_LOAD_SUCCESS = 3
    }

    /**
     * Input from the step before this screen. When it is null, counts fall back to 0, userFlow
     * falls back to 1, no earlier selection is restored and no template counts as initial.
     */
    private var templateOneClipParams: SSZTemplateOneClipParams? = null
    /**
     * Every index field and event in this class refers to a position in this list, and
     * getTemplateStatus reads from it.
     */
    private val recommendedTemplatesLiveData = x<List<TemplateStatus>>()
    private val loadStatusLiveData = x<Int>()
    /**
     * Carries the index of an item whose look changed, and in selectTemplate also the previously
     * selected index.
     */
    private val templateItemUiUpdateEventLiveData = x<TemplateItemUiUpdateEvent>()
    private val templateItemScrollEventLiveData = x<OneClipIndex>()
    private val templateErrorEventLiveData = x<OneClipCount>()
    /**
     * Indices already reported, so each position is reported once; add returning false marks a
     * repeat.
     */
    private var templatePositionsHasBeenImpressed: MutableSet<Int> = HashSet()
    /**
     * Unlike the set above, selectTemplate removes the previous selection's index from this one,
     * so a template's edit button can be reported again after it is selected again.
     */
    private var templateEditPositionsHasBeenImpressed: MutableSet<Int> = HashSet()
    private var playerConfig: SSZBusinessPlayerConfig? = null
    /**
     * When true, resumePlayerIfNeeded leaves the player paused.
     */
    private var isPlayerStoppedByUser: Boolean = false
    private var modelAdapter: EditPageDataAdapter? = null
    private var player: SSZBusinessVideoPlayer? = null
    private var exportDispatcher: AbsOneClipDispatcher? = null
    private var previewDispatcher: AbsOneClipDispatcher? = null
    /**
     * These four flags, set from outside, stop a finished download from selecting its template;
     * see hasValidPendingIndexToBeSelected.
     */
    private var isEditingTemplate: Boolean = false
    private var isExporting: Boolean = false
    private var isExiting: Boolean = false
    /**
     * The last index passed to downloadTemplate, or -1 after selectTemplate runs. Only a download
     * for this index may select its template: if the user taps 3 and then 5, the download for 3
     * ends with pending 5, so item 3 is only redrawn.
     */
    private var pendingIndexToBeSelected = -1
    /**
     * -1 until selectTemplate runs or loadRecommendedTemplates restores an earlier selection.
     */
    private var lastSelectedTemplateIndex: Int = -1
    private var isFinishingTemplateSwitch: Boolean = false
    private var isPaused: Boolean = false
    /**
     * Only one task is kept: onPendTaskWhenPaused replaces any earlier one, and onResume runs it
     * once and clears it.
     */
    private var taskPendedWhenPaused: Runnable? = null

    /**
     * Built on the first downloadTemplate call and reused for every later download.
     */
    private val downloadClient by lazy {
        DownloadClient(AppContextHolder.appContext, 3)
    }

    /**
     * The index is recorded even when no template is found there (list not loaded yet or index out
     * of range), so such a position is never reported later.
     */
    fun reportTemplateImpressionIfNeeded(index: Int) {
        val isInitialized = templatePositionsHasBeenImpressed.add(index)
        if (isInitialized) {
            recommendedTemplatesLiveData.value?.getOrNull(index)?.data?.let {
                TrackReporter.Holder.instance.reportTemplateImpression(
                    businessId,
                    trackPageName(pageName),
                    trackSubPageName(jobId, routeSubPageName),
                    jobId,
                    it.mediaCount,
                    it.templateId,
                    index,
                    "",
                    ""
                )
            }
        }
    }

    /**
     * Does nothing when the model is null.
     */
    fun reportTemplateClick(index: Int, templateModel: SSZMediaTemplateModel?) {
        templateModel ?: return

        TrackReporter.Holder.instance.reportTemplateClick(
            businessId,
            trackPageName(pageName),
            trackSubPageName(jobId, routeSubPageName),
            jobId,
            templateModel.templateId,
            index,
            templateModel.mediaCount,
            "",
            ""
        )
    }

    /**
     * Reported at most once per index until selectTemplate removes the index of the template being
     * deselected.
     */
    fun reportTemplateEditButtonImpressionIfNeeded(index: Int, templateModel: SSZMediaTemplateModel?) {
        templateModel ?: return

        if (templateEditPositionsHasBeenImpressed.add(index)) {
            TemplateEditButtonImpressionTask(
                TrackReporter.Holder.instance,
                businessId,
                trackPageName(pageName),
                trackSubPageName(jobId, routeSubPageName),
                jobId,
                templateModel.templateId,
                index,
                templateModel.mediaCount,
            ).report()
        }
    }

    fun reportTemplateEditButtonClick(index: Int, templateModel: SSZMediaTemplateModel?) {
        templateModel ?: return

        TemplateEditButtonClickTask(
            TrackReporter.Holder.instance,
            businessId,
            trackPageName(pageName),
            trackSubPageName(jobId, routeSubPageName),
            jobId,
            templateModel.mediaCount,
            templateModel.templateId,
            index
        ).report()
    }

    /**
     * Reports against the current selection, together with the number of chosen media; with no
     * selection (index -1) getTemplateStatus gives null and nothing is reported.
     */
    fun reportTemplateNextButtonClick() {
        val index = lastSelectedTemplateIndex
        val status = getTemplateStatus(index) ?: return
        val model = status.data ?: return
        TrackReporter.Holder.instance.reportNextButtonClick(
            businessId,
            trackPageName(pageName),
            trackSubPageName(jobId, routeSubPageName),
            jobId,
            model.mediaCount,
            templateOneClipParams?.selectedMediaList?.size ?: 0,
            model.templateId,
            status.templateDuration,
            index
        )
    }

    /**
     * Returns false only when no template is selected. True means the export chain has been
     * started, not that the export finished.
     */
    fun exportTemplate(): Boolean {
        val targetIndex = lastSelectedTemplateIndex
        val status = getTemplateStatus(targetIndex)
        if (status == null) {
            Logger2.info(TAG, "exportTemplate: try to export template, but status == null")
            return false
        }

        isPlayerStoppedByUser = true
        pausePlayerIfNeeded()

        val userFlow = userFlow

        // A template other than the initial one always counts as edited. The initial one counts as
        // edited only when its trim params differ from those it came with; for example an
        // unchanged trim on the initial template sends it down the branch below that passes on the
        // original params.
        val isInitial = isInitialTemplate(status)
        val isEdited = if (isInitial) {
            !isSameSlotTrimParams(templateOneClipParams?.slotTrimParams, status.slotTrimParams)
        } else {
            true
        }
        Logger2.info(TAG, "exportTemplate: isInitialTemplate = $isInitial, isEdited = $isEdited")

        // The products from the earlier task are passed on as the second argument of the params;
        // previewTemplate passes null there.
        val preTaskParams = templateOneClipParams?.products
        val params = SSZOneClipParams(
            ArrayList<SSZLocalMedia>().apply {
                templateOneClipParams?.selectedMediaList?.forEach {
                    if (it != null && !it.path.isNullOrEmpty()) add(it)
                }
            },
            preTaskParams
        )
        params.onlineTemplateModel = status.data
        params.realInputMediaEntities = status.realInputMediaEntities
        params.templateInputSlotList = status.templateInputSlotList
        params.templateDuration = status.templateDuration
        params.mediaCategories = templateOneClipParams?.mediaCategories
        params.isBackupTemplateUsed = templateOneClipParams?.isBackupTemplateUsed ?: false

        // When edited, the export interceptor with the selection's trim params goes first and the
        // template-generation interceptor second; otherwise the list holds only the generation
        // interceptor. applyTrimConfig tells the generation interceptor which of the two shapes it
        // is in.
        val interceptors = ArrayList<AbsOneClipInterceptor>()
        var applyTrimConfig = false
        if (isEdited) {
            val trimParams = status.slotTrimParams
            interceptors.add(OneClipExportInterceptor(globalConfig, exportDispatcher, trimParams))
            applyTrimConfig = true
        } else {
            // Unedited initial template: the original one-clip params are handed over as they are
            params.originalTemplateParams = templateOneClipParams
        }

        interceptors.add(
            OneClipGenTemplateInterceptor(
                globalConfig,
                exportDispatcher,
                userFlow,
                routeSubPageName,
                isInitial,
                isEdited,
                applyTrimConfig,
                templateOneClipParams?.musicInfo
            )
        )
        val head = interceptors.firstOrNull()

        // Only the head is called here, with the whole list and start index 0.
        head?.intercept(interceptors, 0, params)
        return true
    }

    /**
     * Runs on the IO dispatcher because it checks the cache and may delete files.
     */
    private suspend fun generateDownloadTargetDir(data: SSZMediaTemplateModel): String =
        withContext(Dispatchers.IO) {
            val modelManager = MediaCacheManager.getInstance().modelManager
            // Returns "" when a model with this id and md5 is already cached. Otherwise it removes
            // any leftover file and its ".tmp" partial at the target path, so the new download
            // starts from nothing. The resource type 101 must match builder.cacheType and the
            // check in convertToTemplateStatus.
            if (modelManager.isDownloadModelExist(101, data.templateId, data.fileMd5)) {
                ""
            } else {
                val targetPath = MediaCacheManager.getInstance().modelManager.getModelPath(101, data.templateId)
                FileUtils2.deleteFile(File(targetPath))
                FileUtils2.deleteFile(File("$targetPath.tmp"))
                targetPath
            }
        }

    /**
     * Runs on the IO dispatcher and returns the new list with the index of the restored selection,
     * or -1. For example, with response ids [a, b, c] and an earlier selection b that is cached,
     * the result is index 1, and b's status takes its slots, duration and trim params from
     * templateOneClipParams. If b is not cached, no entry is selected and -1 is returned. If the
     * id appears twice, both entries are marked selected and the later index is returned.
     */
    private suspend fun convertToTemplateStatus(
        data: List<SSZMediaTemplateModel>
    ): Pair<List<TemplateStatus>, Int> = withContext(Dispatchers.IO) {
        var internalLastSelectedTemplateIndex = -1
        val list = arrayListOf<TemplateStatus>()
        val lastSelectedTemplateId = templateOneClipParams?.templateModel?.templateId
        data.forEachIndexed { index, recommendedTemplate ->
            val isDownloaded = MediaCacheManager.getInstance().modelManager
                .isDownloadModelExist(101, recommendedTemplate.templateId, recommendedTemplate.fileMd5)
            // Cached templates start with download status 2 and the rest with 0, the same values
            // the download callbacks assign.
            val status = TemplateStatus(recommendedTemplate, if (isDownloaded) 2 else 0)
            if (isDownloaded && lastSelectedTemplateId != null && lastSelectedTemplateId == recommendedTemplate.templateId) {
                status.isSelected = true
                status.realInputMediaEntities = templateOneClipParams?.realInputMediaEntities
                status.templateInputSlotList = templateOneClipParams?.templateInputSlotList
                status.templateDuration = templateOneClipParams?.templateDuration ?: 0
                status.slotTrimParams = templateOneClipParams?.slotTrimParams
                internalLastSelectedTemplateIndex = index
            }
            list.add(status)
        }

        list to internalLastSelectedTemplateIndex
    }

    /**
     * True only when no blocking flag is set and the index is still the one last passed to
     * downloadTemplate.
     */
    private fun hasValidPendingIndexToBeSelected(targetIndex: Int): Boolean {
        val isValid = !isEditingTemplate &&
            !isExporting &&
            !isFinishingTemplateSwitch &&
            !isExiting &&
            targetIndex == pendingIndexToBeSelected
        Logger2.info(
            TAG,
            "hasValidPendingIndexToBeSelected: isEditingTemplate = $isEditingTemplate, " +
                "isExporting = $isExporting, isFinishingTemplateSwitch = $isFinishingTemplateSwitch, " +
                "isExiting = $isExiting, targetIndex = $targetIndex, " +
                "pendingIndexToBeSelected = $pendingIndexToBeSelected, result = $isValid"
        )

        return isValid
    }

    /**
     * False for a null status, or when either id is null or empty; true only when both ids are
     * equal.
     */
    private fun isInitialTemplate(status: TemplateStatus?): Boolean {
        status ?: return false

        val originalId = templateOneClipParams?.templateModel?.templateId
        val targetId = status.data?.templateId
        return !originalId.isNullOrEmpty() && !targetId.isNullOrEmpty() && originalId == targetId
    }

    /**
     * Null and empty lists count as equal. Entries are matched by their index field, not by list
     * position, and only originalStartTime and originalDuration are compared. For example,
     * original [{index 0, start 0, duration 1000}] against new [{index 0, start 500, duration
     * 1000}] gives false. Against the same single entry it gives true.
     */
    private fun isSameSlotTrimParams(
        originalTrimParams: List<SSZTemplateSlotTrimParams>?,
        newTrimParams: List<SSZTemplateSlotTrimParams>?
    ): Boolean {
        if (originalTrimParams.isNullOrEmpty()) {
            val isEmptyTrimParams = newTrimParams.isNullOrEmpty()
            Logger2.info(TAG, "isSameSlotTrimParams: original list is empty, and if new list is empty? $isEmptyTrimParams")
            return isEmptyTrimParams
        } else if (newTrimParams.isNullOrEmpty()) {
            Logger2.info(TAG, "isSameSlotTrimParams: original list is not empty, but new list is empty")
            return false
        }

        if (originalTrimParams.size != newTrimParams.size) {
            Logger2.info(TAG, "isSameSlotTrimParams: size of original list not equal to new list")
            return false
        }

        // Keying by index makes the order of the new list irrelevant. If two new entries share an
        // index, the later one overwrites the earlier.
        val newTrimParamsMap = hashMapOf<Any?, SSZTemplateSlotTrimParams>()
        newTrimParams.forEach { newTrimParamsMap[it.index] = it }
        originalTrimParams.forEach { original ->
            val newParams = newTrimParamsMap[original.index]
            if (newParams == null || original.originalStartTime != newParams.originalStartTime || original.originalDuration != newParams.originalDuration) {
                Logger2.info(
                    TAG,
                    "isSameSlotTrimParams: not the same list, clipIndex = ${original.index}, newParam == null? ${newParams == null}, " +
                        "{originalStartTime = ${original.originalStartTime}, originalDuration = ${original.originalDuration}}, " +
                        "{newStartTime = ${newParams?.originalStartTime ?: -1}, newDuration = ${newParams?.originalDuration ?: -1}}"
                )
                return false
            }
        }

        Logger2.info(TAG, "isSameSlotTrimParams: is the same list")

        return true
    }

    /**
     * needShowLoading is false for the checks made before downloading, when the status was never
     * set to 1, so the status and the item are left as they were. The error event fires only if
     * this index is still pending and no blocking flag is set.
     */
    private fun onDownloadFail(
        targetIndex: Int,
        targetTemplate: TemplateStatus,
        errorCode: Int,
        needShowLoading: Boolean = true
    ) {
        if (needShowLoading) {
            targetTemplate.downloadStatus = 0
            templateItemUiUpdateEventLiveData.l(TemplateItemUiUpdateEvent(targetIndex))
        }

        if (hasValidPendingIndexToBeSelected(targetIndex)) {
            templateErrorEventLiveData.l(OneClipCount(errorCode))
        }
    }

    /**
     * If the index is still pending, the list is asked to scroll to it and selectTemplate sends
     * its own item update. Otherwise only this item is redrawn.
     */
    private fun onDownloadSuccess(targetIndex: Int, targetTemplate: TemplateStatus) {
        targetTemplate.downloadStatus = 2
        if (hasValidPendingIndexToBeSelected(targetIndex)) {
            templateItemScrollEventLiveData.l(OneClipIndex(targetIndex))
            selectTemplate(targetIndex, targetTemplate)
        } else {
            templateItemUiUpdateEventLiveData.l(TemplateItemUiUpdateEvent(targetIndex))
        }
    }

    /**
     * The pending index is set before any check, so even a failed or stale tap replaces the
     * pending index of an earlier tap. Error code -1 is used for missing data and -2 for no
     * network. After the checks, the status becomes 1 and the item is redrawn before the coroutine
     * starts.
     */
    fun downloadTemplate(targetIndex: Int, targetTemplate: TemplateStatus) {
        setPendingIndexToBeSelected(targetIndex)

        if (targetTemplate.data == null) {
            Logger2.info(TAG, "downloadTemplate: fail to download, data == null")
            onDownloadFail(targetIndex, targetTemplate, -1, false)
            return
        } else if (!NetworkUtils.isConnected()) {
            Logger2.info(TAG, "downloadTemplate: fail to download, no network")
            onDownloadFail(targetIndex, targetTemplate, -2, false)
            return
        } else {
            targetTemplate.downloadStatus = 1
            templateItemUiUpdateEventLiveData.l(TemplateItemUiUpdateEvent(targetIndex))
        }

        // Runs on the main dispatcher; only the cache check and file deletion in
        // generateDownloadTargetDir move to IO.
        viewModelScope.launch(Dispatchers.Main) {
            val data = targetTemplate.data
            val targetDir = generateDownloadTargetDir(data ?: return@launch)
            // An empty target dir means the template is already in the cache
            if (targetDir.isEmpty()) {
                onDownloadSuccess(targetIndex, targetTemplate)
                return@launch
            }
            // The download starts from offset 0 into the path that generateDownloadTargetDir just
            // cleared, and uses the template's md5 and the same cache type as the cache checks.
            val builder = DownloadRequest.Builder()
            builder.url = data.fileUrl
            builder.savePath = targetDir
            builder.startOffset = 0L
            builder.resourceId = data.templateId
            builder.md5 = data.fileMd5
            // The template's package is unpacked into its folder, which the preview reads.
            builder.autoUnzip = true
            builder.cacheType = 101
            val task = builder.build()

            val downloadClient = downloadClient
            val call = DownloadCall(downloadClient, task)

            Logger2.info(TAG, "downloadTemplate: ready to download template, id = ${data.templateId}")

            // onComplete leads to onDownloadSuccess. Error, cancel and pause all lead to
            // onDownloadFail with code -1 and the default needShowLoading, so the status goes back
            // to 0. Progress is ignored.
            downloadClient.enqueue(
                call,
                object : DownloadListener {
                    override fun onStart(url: String) {
                        Logger2.info(TAG, "downloadTemplate: onStart, url = $url")
                    }

                    override fun onProgress(url: String, currentBytes: Long, totalBytes: Long) {
                    }

                    override fun onComplete(url: String, totalBytes: Long) {
                        Logger2.info(TAG, "downloadTemplate: onCompleted, download template successfully")
                        this@SSZTemplateSwitchViewModel.onDownloadSuccess(targetIndex, targetTemplate)
                    }

                    override fun onError(url: String, currentBytes: Long, totalBytes: Long, error: Exception) {
                        Logger2.error(TAG, "downloadTemplate: onError, error = $error")
                        this@SSZTemplateSwitchViewModel.onDownloadFail(targetIndex, targetTemplate, -1)
                    }

                    override fun onCancel(url: String, currentBytes: Long, totalBytes: Long, e: Exception?) {
                        Logger2.info(TAG, "downloadTemplate: onCancel")
                        this@SSZTemplateSwitchViewModel.onDownloadFail(targetIndex, targetTemplate, -1)
                    }

                    override fun onPause(url: String, currentBytes: Long, totalBytes: Long) {
                        Logger2.info(TAG, "downloadTemplate: onPause")
                        this@SSZTemplateSwitchViewModel.onDownloadFail(targetIndex, targetTemplate, -1)
                    }
                },
                android.support.v4.media.a.b_4?.createReportListener(DownloadReportInfo(jobId))
            )
        }
    }

    /**
     * Only stores the values. Call it before loadRecommendedTemplates, because the media counts
     * and the restored selection are read from templateOneClipParams.
     */
    fun init(
        templateOneClipParams: SSZTemplateOneClipParams?,
        previewDispatcher: AbsOneClipDispatcher?,
        exportDispatcher: AbsOneClipDispatcher?
    ) {
        this.templateOneClipParams = templateOneClipParams
        this.previewDispatcher = previewDispatcher
        this.exportDispatcher = exportDispatcher
    }

    /**
     * These getters return the holders themselves, which the screen observes.
     */
    fun getRecommendedTemplatesLiveData() = recommendedTemplatesLiveData

    fun getLoadStatusLiveData() = loadStatusLiveData

    fun getTemplateItemUiUpdateEventLiveData() = templateItemUiUpdateEventLiveData

    fun getTemplateItemScrollEventLiveData() = templateItemScrollEventLiveData

    fun getTemplateErrorEventLiveData() = templateErrorEventLiveData

    /**
     * lastSelectedIndex is the index being selected now. The previous selection loses its flag and
     * its trim params, so selecting it again starts with no trim. For example, going from 2 to 5
     * sends an update event for 5 and 2; with no previous selection the previous template is null
     * and only the new one changes.
     */
    fun selectTemplate(lastSelectedIndex: Int, targetTemplate: TemplateStatus) {
        val preSelectedIndex = lastSelectedTemplateIndex
        val preTemplate = getTemplateStatus(preSelectedIndex)
        templateEditPositionsHasBeenImpressed.remove(preSelectedIndex)
        preTemplate?.isSelected = false
        preTemplate?.slotTrimParams = null

        KeyEventTracker.track("UserClickOneClip", targetTemplate.data?.templateId.orEmpty())
        targetTemplate.isSelected = true
        // Clearing the pending index means a later download of the same index cannot select it a
        // second time.
        pendingIndexToBeSelected = -1
        lastSelectedTemplateIndex = lastSelectedIndex

        templateItemUiUpdateEventLiveData.l(TemplateItemUiUpdateEvent(lastSelectedIndex, preSelectedIndex))
        previewTemplate(targetTemplate)
    }

    /**
     * Only when userFlow is 2, and only if the path is non-empty, the exported template video file
     * is deleted.
     */
    fun onDoBackPressed() {
        if (userFlow == 2) {
            templateOneClipParams?.exportedTemplateVideoPath?.let {
                if (it.isNotEmpty()) {
                    FileUtils2.deleteFile(File(it))
                }
            }
        }
    }

    /**
     * The edit-page trim entity is used only for the initial template. The chain opens the
     * recommended template and then previews it with the player, player config and adapter as they
     * are at this moment, any of which may be null.
     */
    private fun previewTemplate(status: TemplateStatus?) {
        val editPageTrimEntity = if (isInitialTemplate(status)) getEditPageTrimEntity() else null

        // Release the template processor left from the previous preview
        TemplateProcessorHolder.templateId = ""
        TemplateProcessorHolder.templateVersion = ""
        TemplateProcessorHolder.resourcePath = ""
        TemplateProcessorHolder.configPath = ""
        TemplateProcessorHolder.processor?.release()
        TemplateProcessorHolder.processor = null
        c0.g = null
        TemplateProcessorHolder.released = true
        Logger2.info("SSZTemplateProcessorManager", "release template processor")

        // The params carry only the usable chosen media and the template model; there is no
        // earlier task result here, unlike in exportTemplate.
        val params = SSZOneClipParams(
            ArrayList<SSZLocalMedia>().apply {
                templateOneClipParams?.selectedMediaList?.forEach {
                    if (it != null && !it.path.isNullOrEmpty()) add(it)
                }
            },
            null
        )
        params.onlineTemplateModel = status?.data
        val processChainArray = arrayListOf<AbsOneClipInterceptor>()
        processChainArray.add(OneClipOpenRecommendTemplateInterceptor(globalConfig, previewDispatcher, false))
        processChainArray.add(
            OneClipTemplatePreviewInterceptor(
                globalConfig,
                previewDispatcher,
                player,
                playerConfig,
                modelAdapter,
                status,
                editPageTrimEntity
            )
        )

        val interceptor = processChainArray.firstOrNull()
        interceptor?.intercept(processChainArray, 0, params)
    }

    /**
     * Returns null when userFlow is 2. Otherwise it returns the trim entity of the first media in
     * the edit page's compose entity for this job, or null if there is no entity or no media.
     */
    fun getEditPageTrimEntity(): SSZSingleMediaTrimEntity? {
        val userFlow = userFlow
        if (userFlow == 2) {
            return null
        }

        val editPageComposeEntity = EditPageManager.getInstance().getComposeEntity(jobId)
        if (editPageComposeEntity != null) {
            val firstMedia = editPageComposeEntity.medias?.firstOrNull()
            if (firstMedia != null) {
                return firstMedia.singleMediaTrimEntity
            }
        }

        return null
    }

    /**
     * The deferred task runs before the player is resumed, and is cleared so it runs only once.
     */
    fun onResume() {
        isPaused = false
        this.taskPendedWhenPaused?.run()
        taskPendedWhenPaused = null
        resumePlayerIfNeeded()
    }

    /**
     * The flag is read by the caller through isPaused; here the player is paused only if it is
     * playing.
     */
    fun onPause() {
        isPaused = true
        pausePlayerIfNeeded()
    }

    /**
     * Resumes only if the player is not exporting, not already playing and not stopped by the
     * user.
     */
    fun onExportFail() {
        resumePlayerIfNeeded()
    }

    /**
     * Does nothing when there is no selection or the trim params are unchanged. Otherwise the new
     * params are stored on the selection and the player's media list is rebuilt from the template
     * folder, the real input media and the new trim.
     */
    fun applyTrimConfig(trimParams: List<SSZTemplateSlotTrimParams>?) {
        val status = getTemplateStatus(lastSelectedTemplateIndex)
        if (status != null && !isSameSlotTrimParams(status.slotTrimParams, trimParams)) {
            status.slotTrimParams = trimParams

            val path = MagicJsonUtils.getTemplateDir(status.data?.templateId.orEmpty())
            val editPageTrimEntity = if (isInitialTemplate(status)) getEditPageTrimEntity() else null
            player?.replaceMediaList(
                TemplateDataSourceFactory.create(
                    path,
                    MediaSdkUtils.getTemplateRootPath(),
                    status.realInputMediaEntities,
                    true,
                    trimParams,
                    editPageTrimEntity
                )
            )

            // The video volume is reapplied after the rebuild: the adapter's volume when it is not
            // muted and the video has sound, otherwise 0f. For example, a muted adapter gives 0f
            // to track 0 and to "TRACK_VIDEO".
            val adapter = modelAdapter
            if (adapter != null) {
                val newTime = if (!adapter.isMuted() && adapter.hasVideoSound()) {
                    adapter.getVideoVolume()
                } else {
                    0f
                }
                player?.setTrackVolume(0, newTime)
                player?.setVolume("TRACK_VIDEO", newTime)
            }
        }
    }

    /**
     * Null for -1, for an out-of-range index, or before the list is loaded.
     */
    fun getTemplateStatus(index: Int): TemplateStatus? =
        recommendedTemplatesLiveData.value?.getOrNull(index)

    private val businessId: Int
        get() = TrackUtils.getBusinessCode(JobUtils.getBusinessId(jobId))

    /**
     * Empty when the config has no job id; every tracking call and the edit-page lookup use this
     * value.
     */
    private val jobId: String
        get() = globalConfig.jobId ?: ""

    /**
     * Both name helpers give "" when no tracking business is set.
     */
    private fun trackPageName(params: String) = TrackV3Manager.business?.getPageName(params) ?: ""

    private fun trackSubPageName(jobId: String?, params: String?) =
        TrackV3Manager.business?.getSubPageName(jobId, params) ?: ""

    fun getModelAdapter(): EditPageDataAdapter? {
        return modelAdapter
    }

    fun getPlayer(): SSZBusinessVideoPlayer? {
        return player
    }

    fun getPlayerConfig(): SSZBusinessPlayerConfig? {
        return playerConfig
    }

    /**
     * The folder of the template the user arrived with, not of the current selection.
     */
    fun getOneClipTargetTemplateDirPath(): String {
        return MagicJsonUtils.getTemplateDir(templateOneClipParams?.templateModel?.templateId)
    }

    fun getOneClipTargetTemplateTrimParams(): List<SSZTemplateSlotTrimParams>? {
        return templateOneClipParams?.slotTrimParams
    }

    fun getPreviewDispatcher(): AbsOneClipDispatcher? {
        return previewDispatcher
    }

    fun getExportDispatcher(): AbsOneClipDispatcher? {
        return exportDispatcher
    }

    /**
     * Falls back to 1 when there are no params. Values other than 1 switch
     * createTemplatePreviewParams to preview type 2, and the value 2 changes onDoBackPressed and
     * getEditPageTrimEntity.
     */
    val userFlow: Int
        get() {
            return templateOneClipParams?.userFlowType ?: 1
        }

    /**
     * Applies the same rule as exportTemplate to the current selection, and gives false when
     * nothing is selected.
     */
    fun isEdited(): Boolean {
        val status = getTemplateStatus(lastSelectedTemplateIndex)
        return when {
            status == null -> false
            !isInitialTemplate(status) -> true
            else -> !isSameSlotTrimParams(templateOneClipParams?.slotTrimParams, status.slotTrimParams)
        }
    }

    /**
     * Media whose pictureType starts with "image" count as photos; all others, including a null
     * type, count as videos. For example, "image/jpeg", "video/mp4" and null give 1 photo and 2
     * videos.
     */
    fun loadRecommendedTemplates() {
        loadStatusLiveData.l(STATUS_LOADING)

        var photoCount = 0
        var videoCount = 0
        templateOneClipParams?.selectedMediaList?.forEach {
            if (it.pictureType?.startsWith("image") ?: false) {
                ++photoCount
            } else {
                ++videoCount
            }
        }

        RecommendedTemplateFetcher.fetchRecommendedTemplates(
            photoCount, videoCount, templateOneClipParams?.mediaCategories,
            templateOneClipParams?.isBackupTemplateUsed ?: false,
            jobId,
            object : RecommendedTemplateFetcher.Callback {

                // An empty response is turned into a failure. Otherwise the conversion runs in
                // viewModelScope, and the restored index replaces lastSelectedTemplateIndex only
                // when a match was found.
                override fun onSuccess(response: List<SSZMediaTemplateModel>) {
                    if (response.isEmpty()) {
                        onFail(IllegalStateException("No response data"), -1)
                        return
                    }

                    viewModelScope.launch(Dispatchers.Main) {
                        val (list, lastSelectIndex) = convertToTemplateStatus(response)
                        if (list.isEmpty()) {
                            onFail(IllegalStateException("No converted data"), -1)
                            return@launch
                        }

                        if (lastSelectIndex >= 0) {
                            lastSelectedTemplateIndex = lastSelectIndex
                        }
                        // The success status is sent before the list itself.
                        loadStatusLiveData.l(STATUS_LOAD_SUCCESS)
                        recommendedTemplatesLiveData.l(list)
                    }
                }

                override fun onFail(error: Throwable?, errorCode: Int) {
                    loadStatusLiveData.l(STATUS_LOAD_FAIL)
                }
            }
        )
    }

    /**
     * The source is "product clip" when isClipFinished is true and "click" otherwise. The template
     * and counts come from the template the user arrived with.
     */
    fun reportTemplateSwitchPageImpression(isClipFinished: Boolean) {
        val templateId = templateOneClipParams?.templateModel?.templateId
        val templateMediaCnt = templateOneClipParams?.templateModel?.mediaCount ?: 0
        val selectedMediaCnt = templateOneClipParams?.selectedMediaList?.size ?: 0

        TemplateSwitchPageImpressionTask(
            TrackReporter.Holder.instance,
            businessId,
            trackPageName(pageName),
            trackSubPageName(jobId, routeSubPageName),
            jobId,
            templateId,
            templateMediaCnt,
            selectedMediaCnt,
            if (isClipFinished) "product clip" else "click",
            TrackUtils.getTrackSource(JobUtils.getSourceName(jobId))
        ).report()
    }

    /**
     * isExporting blocks resumePlayerIfNeeded and stops a download from selecting its template;
     * setIsExporting sets the same flag.
     */
    fun setExporting(isExporting: Boolean) {
        this.isExporting = isExporting
    }

    fun setIsExporting(isExporting: Boolean) {
        this.isExporting = isExporting
    }

    fun isExporting(): Boolean {
        return isExporting
    }

    fun isPlayerPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    /**
     * A pause made here is not a user stop, so the flag is cleared and a later
     * resumePlayerIfNeeded may resume.
     */
    private fun pausePlayerIfNeeded() {
        if (isPlayerPlaying()) {
            isPlayerStoppedByUser = false
            player?.pause()
        }
    }

    /**
     * Stays paused during export, while already playing, or after the user stopped playback.
     */
    private fun resumePlayerIfNeeded() {
        if (!isExporting() && !isPlayerPlaying() && !isPlayerStoppedByUser) {
            player?.resume()
        }
    }

    fun isPositionsHasBeenImpressed(index: Int): Boolean {
        return templatePositionsHasBeenImpressed.contains(index)
    }

    fun isPaused(): Boolean {
        return isPaused
    }

    fun reportStartExport(templateId: String) {
        ExportTrackReporter.InstanceHolder.INSTANCE.startTrack(jobId, templateId)
    }

    fun reportEndExport(templateId: String) {
        ExportTrackReporter.InstanceHolder.INSTANCE.stopTrack(
            jobId,
            templateId,
            trackPageName(pageName),
            trackSubPageName(jobId, routeSubPageName),
            null,
            true
        )
    }

    fun reportBackButtonClick() {
        val params = trackSubPageName(jobId, routeSubPageName)
        TrackReporter.Holder.instance.reportBackClick(businessId, trackPageName(pageName), params, jobId, "", "video")
    }

    /**
     * Replaces any task stored earlier; null clears it.
     */
    fun onPendTaskWhenPaused(taskPendedWhenPaused: Runnable?) {
        this.taskPendedWhenPaused = taskPendedWhenPaused
    }

    /**
     * Copies the player's pauseHandled value into the flag, so a user pause keeps
     * resumePlayerIfNeeded from resuming.
     */
    fun onChangePlayStatusByUser() {
        player?.let {
            isPlayerStoppedByUser = it.pauseHandled
        }
    }

    /**
     * Clears the user stop and restarts playback from position 0.
     */
    fun onConfirmTrimConfig() {
        isPlayerStoppedByUser = false
        player?.let {
            it.seekTo(0L, true)
            it.resume()
        }
    }

    fun setExportDispatcher(exportDispatcher: AbsOneClipDispatcher?) {
        this.exportDispatcher = exportDispatcher
    }

    fun setIsEditingTemplate(isEditingTemplate: Boolean) {
        this.isEditingTemplate = isEditingTemplate
    }

    fun setIsExiting(isExiting: Boolean) {
        this.isExiting = isExiting
    }

    fun setIsFinishingTemplateSwitch(isFinishingTemplateSwitch: Boolean) {
        this.isFinishingTemplateSwitch = isFinishingTemplateSwitch
    }

    fun getTemplateOneClipParams(): SSZTemplateOneClipParams? {
        return templateOneClipParams
    }

    fun setModelAdapter(modelAdapter: EditPageDataAdapter?) {
        this.modelAdapter = modelAdapter
    }

    fun setPlayer(player: SSZBusinessVideoPlayer?) {
        this.player = player
    }

    fun setPlayerConfig(playerConfig: SSZBusinessPlayerConfig?) {
        this.playerConfig = playerConfig
    }

    fun setPaused(isPaused: Boolean) {
        this.isPaused = isPaused
    }

    /**
     * Set by downloadTemplate for each tap; see pendingIndexToBeSelected.
     */
    fun setPendingIndexToBeSelected(pendingIndexToBeSelected: Int) {
        this.pendingIndexToBeSelected = pendingIndexToBeSelected
    }

    fun setPreviewDispatcher(previewDispatcher: AbsOneClipDispatcher?) {
        this.previewDispatcher = previewDispatcher
    }

    fun setTemplateOneClipParams(templateOneClipParams: SSZTemplateOneClipParams?) {
        this.templateOneClipParams = templateOneClipParams
    }

    fun getTemplateEditPositionsHasBeenImpressed(): MutableSet<Int> {
        return templateEditPositionsHasBeenImpressed
    }

    fun getTemplatePositionsHasBeenImpressed(): MutableSet<Int> {
        return templatePositionsHasBeenImpressed
    }

    /**
     * Replacing a set changes which positions count as already reported.
     */
    fun setTemplateEditPositionsHasBeenImpressed(templateEditPositionsHasBeenImpressed: MutableSet<Int>) {
        this.templateEditPositionsHasBeenImpressed = templateEditPositionsHasBeenImpressed
    }

    fun setTemplatePositionsHasBeenImpressed(templatePositionsHasBeenImpressed: MutableSet<Int>) {
        this.templatePositionsHasBeenImpressed = templatePositionsHasBeenImpressed
    }

    fun getGlobalConfig(): SSZMediaGlobalConfig = globalConfig

    fun getLastSelectedIndex(): Int = lastSelectedTemplateIndex

    /**
     * The slot list and hash tags are copied into new lists. A null status gives an empty id,
     * duration 0 and null lists. The preview type is 2 for any userFlow other than 1, and 1
     * otherwise.
     */
    fun createTemplatePreviewParams(status: TemplateStatus?): SSZTemplatePreviewParams {
        val data = status?.data
        val taskParams = status?.templateInputSlotList
        val previewParams = SSZTemplatePreviewParams()
        val hashTags = data?.hashTags
        previewParams.templateEntityList = taskParams?.let { ArrayList(it) }
        previewParams.templateId = data?.templateId ?: ""
        previewParams.hashTags = hashTags?.let { ArrayList(it) }
        previewParams.selectMediaCnt = templateOneClipParams?.selectedMediaList?.size ?: 0
        previewParams.templateDuration = status?.templateDuration ?: 0
        previewParams.previewType = if (userFlow != 1) 2 else 1
        return previewParams
    }
}
