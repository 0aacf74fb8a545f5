/*
 * Hosts a multi-segment media edit page, with a launcher that turns camera, album or template
 * input into an SSZEditPageComposeEntity. The launcher stores that entity in EditPageManager under
 * the job id and starts this activity for result with request code 105. Once running, the page
 * reads the entity back by jobId and builds the player config from the view model's data source.
 * It then links the SSZEditPageComposeView to the view model through PlayerBinding. Lifecycle
 * callbacks and EventBus subscribers forward to the view model and compose view, and back handling
 * picks a confirm dialog, a draft dialog or a direct finish.
 */
package com.dalveren.sz.mediasdk.editpage

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.widget.Toast
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonArray
import com.dalveren.br.R
import com.dalveren.sz.audioplayer.event.BgmProgressEvent
import com.dalveren.sz.mediaeffect.core.resource.EffectResourceManager
import com.dalveren.sz.mediasdk.SdkConfig
import com.dalveren.sz.mediasdk.SSZMediaJob
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.draftbox.ui.DraftDialog
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZTakePageInfoEntity
import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.AlbumPhotoChangeEvent
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.event.EditMediaPageChangeEvent
import com.dalveren.sz.mediasdk.event.MusicChangedEvent
import com.dalveren.sz.mediasdk.event.OnEditMultiPhotoPageChangeEvent
import com.dalveren.sz.mediasdk.event.PlaybackProgressEvent
import com.dalveren.sz.mediasdk.event.RenderSizeChangeEvent
import com.dalveren.sz.mediasdk.event.SingleEditVideoPlayEvent
import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.mediautils.loader.SSZMediaImageLoader
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessage
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessageBus
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams
import com.dalveren.sz.mediasdk.ui.uti.compress.CompressModelCache
import com.dalveren.sz.mediasdk.ui.uti.compress.SSZMediaCompressModel
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog
import com.dalveren.sz.player.business.listeners.VideoBusinessListener
import com.dalveren.sz.sspeditor.SSPEditorConfig
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.sz.sszplayer.listeners.PlayerStateListener
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SSZMultipleEditActivity : EditPageBaseActivity(), EditPageListener {

    companion object {
        private const val TAG = "SSZMultipleEditActivity"

        /**
         * Static, so it outlives one activity instance. startFromTake and startFromTemplate set
         * it, startFromAlbum clears it, and initData copies it into viewModel.enableDeleteFile.
         */
        var shouldDeleteFile: Boolean? = null
        
        /**
         * One Launcher instance serves all three start overloads; its constructor is internal, so
         * code outside the module goes through these static entry points.
         */
        val launcher = Launcher()

        /**
         * Camera entry point; forwards unchanged to Launcher.startFromTake.
         */
        @JvmStatic
        fun start(activity: Activity?, sszTakePageInfoEntity: SSZTakePageInfoEntity, globalConfig: SSZMediaGlobalConfig) =
            launcher.startFromTake(activity, sszTakePageInfoEntity, globalConfig)

        /**
         * Album entry point; forwards unchanged to Launcher.startFromAlbum, including the optional
         * music and the caller's sub page name.
         */
        @JvmStatic
        fun start(
            activity: Activity?, selectedMediaList: ArrayList<SSZLocalMedia>, globalConfig: SSZMediaGlobalConfig,
            musicInfo: MusicInfo?, subPageName: String
        ) = launcher.startFromAlbum(activity, selectedMediaList, globalConfig, musicInfo, subPageName)

        /**
         * Template entry point; forwards to Launcher.startFromTemplate, where a non-null
         * templateOneClipParams changes how the template media data is built.
         */
        @JvmStatic
        fun start(
            activity: Activity?, sszTakePageInfoEntity: SSZTakePageInfoEntity, globalConfig: SSZMediaGlobalConfig,
            subPageName: String, templateOneClipParams: SSZTemplateOneClipParams?
        ) = launcher.startFromTemplate(activity, sszTakePageInfoEntity, globalConfig, subPageName, templateOneClipParams)
    }
    
    /**
     * Each start method logs and returns when activity is null. Otherwise it fills a fresh compose
     * entity and registers it with EditPageManager under globalConfig.jobId, then calls
     * startActivityForResult. The intent itself carries only global_config and pre_sub_page_name,
     * so the entity must be stored before the activity starts and reads it by jobId.
     */
    class Launcher internal constructor() {
        /**
         * Acts only when isSubMultiMediaComposeEntity is true. It clears the list returned by
         * medias, then appends every sub-entity's medias in sub-entity order, so sub-entities
         * holding 2 and 3 medias leave 5 medias in that order. If subMultiMediaComposeEntity is
         * null, medias is left empty after the clear.
         */
        fun flattenSubEntities(sszEditPageComposeEntity: SSZEditPageComposeEntity) {
            if (sszEditPageComposeEntity.isSubMultiMediaComposeEntity) {
                val media: MutableList<SSZEditPageMediaEntity> = sszEditPageComposeEntity.medias
                media.clear()
                val subEntities = sszEditPageComposeEntity.subMultiMediaComposeEntity
                if (subEntities != null) {
                    val subEntitiesMedias = ArrayList<ArrayList<Boolean?>?>()
                    for (entity in subEntities) {
                        val entityMedias = entity.medias
                        // The map lambda is run for its side effect: each sub-entity media is
                        // added to the top-level media list as it is visited.
                        subEntitiesMedias.add(entityMedias?.map {
                            media.add(it)
                        }?.let { ArrayList(it) })
                    }
                }
            }
        }

        /**
         * Builds the entity from a camera take. The edit model type comes from the job, or is 0
         * when the job is missing. Type 1 wraps the take in a single sub-entity and flattens it,
         * and it always turns multi-file export off; any other type writes the take straight into
         * the top-level entity.
         */
        fun startFromTake(
            activity: Activity?,
            sszTakePageInfoEntity: SSZTakePageInfoEntity,
            globalConfig: SSZMediaGlobalConfig
        ) {
            if (activity == null) {
                Logger2.info(TAG, "startActivity : 从相机开始打开多段拼接页面异常activity=null")
                return
            }
            Logger2.info(TAG, "startActivity : 从相机开始打开多段拼接页面")
            val intent = Intent(activity, SSZMultipleEditActivity::class.java)
            val sszEditPageComposeEntity = SSZEditPageComposeEntity()

            // Starts true unless the config center marks the job as single-video; the type 1
            // branch below overrides it to false.
            var shouldExportMultipleMediaFiles = !ConfigCenter.isSingleVideoJob(globalConfig.jobId)
            val job: SSZMediaJob? = SSZMediaManager.getInstance().getJob(globalConfig.jobId)
            sszEditPageComposeEntity.editPageModelType = job?.getEditPageModelType() ?: 0
            if (sszEditPageComposeEntity.editPageModelType == 1) {
                androidx.core.f.m = true
                val subEntity = SSZEditPageComposeEntity()
                // In the type 1 path the take data goes into the sub-entity, not the top-level
                // one; flattenSubEntities then copies its medias up.
                SSZEditPageComposeEntity.setTakeMediaData(
                    sszTakePageInfoEntity, subEntity,
                    globalConfig.cameraConfig.minDuration, globalConfig.cameraConfig.maxDuration,
                    globalConfig.stitchConfig?.needToBanOriginalSound ?: false
                )
                // A one-element list, so after flattening the top-level medias equal the take's
                // medias.
                sszEditPageComposeEntity.subMultiMediaComposeEntity = ArrayList()
                sszEditPageComposeEntity.subMultiMediaComposeEntity!!.add(subEntity)

                flattenSubEntities(sszEditPageComposeEntity)
                // Skipped when audioAttribute is null; otherwise original video sound is not kept
                // for type 1 pages.
                sszEditPageComposeEntity.audioAttribute?.let {
                    it.isKeepVideoSound = false
                }

                sszEditPageComposeEntity.mediaToolUsage = sszTakePageInfoEntity.mediaToolUsage
                sszEditPageComposeEntity.cameraEditInfoEntity =
                    sszTakePageInfoEntity.cameraFuncInfoEntity
                SSZEditPageComposeEntity.setMusicInfo(
                    false,
                    sszTakePageInfoEntity.musicInfo,
                    sszEditPageComposeEntity
                )
                // Forces single-file export for type 1 regardless of the config center value
                // computed above.
                shouldExportMultipleMediaFiles = false
            } else {
                androidx.core.f.m = false
                SSZEditPageComposeEntity.setTakeMediaData(sszTakePageInfoEntity, sszEditPageComposeEntity,
                    globalConfig.cameraConfig.minDuration, globalConfig.cameraConfig.maxDuration,
                    globalConfig.stitchConfig?.needToBanOriginalSound ?: false)
            }

            sszEditPageComposeEntity.productLightnessDetectType = sszTakePageInfoEntity.productLightnessDetectType
            sszEditPageComposeEntity.passBizMap =
                globalConfig.generalConfig.passBizMap
            sszEditPageComposeEntity.fromSource = "media_create"

            // Copied into viewModel.enableDeleteFile by initData of the activity this call starts.
            shouldDeleteFile = sszTakePageInfoEntity.isShouldDeleteFile
            val bundle = Bundle()
            bundle.putParcelable("global_config", globalConfig)
            intent.putExtras(bundle)

            // Fixed for the camera path, unlike the album and template paths, which take it from
            // the caller.
            val subPageName = "SSZMediaTakeFragment"
            intent.putExtra("pre_sub_page_name", subPageName)
            sszEditPageComposeEntity.setShouldExportMultipleMediaFiles(
                shouldExportMultipleMediaFiles
            )
            // Multi-segment deletion is taken from the config center for this job in all three
            // start paths.
            sszEditPageComposeEntity.setIsMultipleSegmentDeletion(
                ConfigCenter.isMultipleSegmentDeletion(globalConfig.jobId)
            )
            EditPageManager.getInstance().putComposeEntity(
                globalConfig.jobId,
                sszEditPageComposeEntity
            )
            // Stores null template params for this job, so template data set for the same job id
            // by startFromTemplate is not kept for a camera launch.
            EditPageManager.getInstance().setTemplateParams(globalConfig.jobId, null)
            // The volume of the take's MusicInfo is set to 1.0f after the entity has been built; a
            // null music info is skipped.
            val musicInfo: MusicInfo? = sszTakePageInfoEntity.musicInfo
            if (musicInfo != null) {
                musicInfo.volume = 1.0f
            }
            // Request code 105 is shared by all three start paths.
            activity.startActivityForResult(intent, 105)
            Logger2.info(
                TAG,
                "startActivity : fromSource=media_create;subPageName =$subPageName"
            )
        }

        /**
         * Builds the entity from album picks. It first counts videos and photos and reports
         * FinishSelectAssets with the photo count before the video count, as strings. A null entry
         * fails the isVideo() == true check and counts as a photo, so 2 videos, 3 photos and no
         * nulls report "3" and "2". If either media setup call returns false, the method returns
         * before touching shouldDeleteFile, EditPageManager or the intent.
         */
        fun startFromAlbum(
            activity: Activity?,
            selectedMediaList: ArrayList<SSZLocalMedia>,
            globalConfig: SSZMediaGlobalConfig,
            musicInfo: MusicInfo?,
            subPageName: String
        ) {
            if (activity == null) {
                Logger2.info(
                    TAG,
                    "startActivity : 从相册开始打开多段拼接页面异常activity=null"
                )
                return
            }
            var photoCount = 0
            var videoCount = 0
            for (media in selectedMediaList) {
                if (media?.isVideo() == true) {
                    videoCount++
                } else {
                    photoCount++
                }
            }
            KeyEventReporter.report(
                "FinishSelectAssets",
                photoCount.toString(),
                videoCount.toString()
            )
            Logger2.info(
                TAG,
                "startActivity : 从相册开始打开多段拼接页面，video count:$videoCount, photo count:$photoCount"
            )
            val intent = Intent(activity, SSZMultipleEditActivity::class.java)
            val sszEditPageComposeEntity = SSZEditPageComposeEntity()
            var shouldExportMultipleMediaFiles = !ConfigCenter.isSingleVideoJob(globalConfig.jobId)
            // The job is looked up only when no video was picked, so editPageModelType can be 1
            // only for all-photo selections; otherwise it falls back to 0.
            val job =
                if (videoCount > 0) null else SSZMediaManager.getInstance().getJob(globalConfig.jobId)
            sszEditPageComposeEntity.editPageModelType = job?.getEditPageModelType() ?: 0
            if (sszEditPageComposeEntity.editPageModelType == 1) {
                // Multi-video setup for type 1; note the duration arguments are passed as max then
                // min, and the last flag is false.
                if (!SSZEditPageComposeEntity.setMediaDataOfMultiVideoEdit(
                        selectedMediaList, musicInfo, globalConfig.jobId, sszEditPageComposeEntity, false,
                        globalConfig.albumConfig.maxDuration, globalConfig.albumConfig.minDuration, false
                    )
                ) {
                    return
                }
                // Set only after setup succeeds; a failed setup returns before this static is
                // written.
                androidx.core.f.m = true
                sszEditPageComposeEntity.audioAttribute?.let {
                    it.isKeepVideoSound = false
                }
                SSZEditPageComposeEntity.setMusicInfo(
                    false,
                    musicInfo,
                    sszEditPageComposeEntity
                )

                // Flattening runs after music is set, copying any sub-entity medias into the
                // top-level list.
                flattenSubEntities(sszEditPageComposeEntity)
                shouldExportMultipleMediaFiles = false
            } else {
                // Plain setup for other model types; the last argument is true when the edit
                // config carries any resources.
                if (!SSZEditPageComposeEntity.setMediaData(
                        selectedMediaList, musicInfo, globalConfig.jobId, sszEditPageComposeEntity, false, globalConfig.albumConfig.maxDuration, globalConfig.albumConfig.minDuration,
                        shouldExportMultipleMediaFiles, !(globalConfig.editConfig.resources.isNullOrEmpty())
                    )
                ) {
                    return
                }
                androidx.core.f.m = false
            }
            // Same test as hasEditResources: album picks with edit resources are tagged clip,
            // otherwise media_library. onResume records the media_library case in detail; clip
            // records nothing there.
            if (globalConfig.editConfig.resources == null || globalConfig.editConfig.resources.isEmpty()) {
                sszEditPageComposeEntity.fromSource = "media_library"
            } else {
                sszEditPageComposeEntity.fromSource = "clip"
            }
            // Album launches clear the static flag, so initData sets enableDeleteFile to null for
            // them.
            shouldDeleteFile = null
            val bundle = Bundle()
            bundle.putParcelable("global_config", globalConfig)
            intent.putExtras(bundle)

            intent.putExtra("pre_sub_page_name", subPageName)
            sszEditPageComposeEntity.setShouldExportMultipleMediaFiles(
                shouldExportMultipleMediaFiles
            )
            sszEditPageComposeEntity.setIsMultipleSegmentDeletion(
                ConfigCenter.isMultipleSegmentDeletion(globalConfig.jobId)
            )
            EditPageManager.getInstance().putComposeEntity(
                globalConfig.jobId,
                sszEditPageComposeEntity
            )
            EditPageManager.getInstance().setTemplateParams(globalConfig.jobId, null)
            // Resets the caller's music volume to 1.0f; null music is skipped.
            musicInfo?.volume = 1.0f
            activity.startActivityForResult(intent, 105)
            Logger2.info(TAG, "startActivity : fromSource=media_library;subPageName =$subPageName")
        }

        /**
         * Builds the entity from a template take, using the album duration limits rather than the
         * camera ones. It does not set editPageModelType or the androidx.core.f.m static that the
         * other two paths set. It stores the given template params for the job, which may be null.
         */
        fun startFromTemplate(
            activity: Activity?,
            sszTakePageInfoEntity: SSZTakePageInfoEntity,
            globalConfig: SSZMediaGlobalConfig,
            subPageName: String,
            templateOneClipParams: SSZTemplateOneClipParams?
        ) {
            if (activity == null) {
                Logger2.info(TAG, "startActivity : 从相机开始打开多段拼接页面异常activity=null")
                return
            }
            Logger2.info(TAG, "startActivity : 从相机开始打开多段拼接页面")
            val intent = Intent(activity, SSZMultipleEditActivity::class.java)
            val sszEditPageComposeEntity = SSZEditPageComposeEntity()

           // The last flag tells setTemplateMediaData whether one-clip params were supplied.
           SSZEditPageComposeEntity.setTemplateMediaData(sszTakePageInfoEntity, sszEditPageComposeEntity,
                    globalConfig.albumConfig.minDuration, globalConfig.albumConfig.maxDuration, templateOneClipParams != null)

            sszEditPageComposeEntity.passBizMap = globalConfig.generalConfig.passBizMap
            sszEditPageComposeEntity.fromSource = "media_template_preview"

            shouldDeleteFile = sszTakePageInfoEntity.isShouldDeleteFile
            val bundle = Bundle()
            bundle.putParcelable("global_config", globalConfig)
            intent.putExtras(bundle)

            intent.putExtra("pre_sub_page_name", subPageName)
            // Export mode comes only from the config center here; no model type override applies.
            sszEditPageComposeEntity.setShouldExportMultipleMediaFiles(
                !ConfigCenter.isSingleVideoJob(globalConfig.jobId)
            )
            sszEditPageComposeEntity.setIsMultipleSegmentDeletion(
                ConfigCenter.isMultipleSegmentDeletion(globalConfig.jobId)
            )
            EditPageManager.getInstance().putComposeEntity(
                globalConfig.jobId,
                sszEditPageComposeEntity
            )
            // Unlike the other two paths, this stores the caller's params, so code reading
            // template params for this job sees them.
            EditPageManager.getInstance().setTemplateParams(globalConfig.jobId, templateOneClipParams)
            val musicInfo: MusicInfo? = sszTakePageInfoEntity.musicInfo
            if (musicInfo != null) {
                musicInfo.volume = 1.0f
            }
            activity.startActivityForResult(intent, 105)
            Logger2.info(
                TAG,
                "startActivity : fromSource=media_template_preview;subPageName =$subPageName"
            )
        }
    }

    /**
     * Null before initViews and after onDestroy; every use in this class goes through a
     * null-checked call.
     */
    var composeView: SSZEditPageComposeView? = null
    /**
     * Rebuilt on every initData call and in the V2 branch of initPlayer; cleared in onDestroy.
     */
    var bridge: PlayerBinding? = null
    /**
     * Replaced by each setupDraftDialog call; onClosePage shows nothing if it is still null.
     */
    var draftDialog: DraftDialog? = null

    /**
     * Created on first access through ViewModelProvider, so it survives configuration changes. The
     * factory dereferences globalConfig with !!, so the first access throws if globalConfig is
     * still null. The first access here is in onCreate after super.onCreate.
     */
    private val viewModelLazy: SSZEditPageViewModel by lazy {
        ViewModelProvider(
            this,
            EditPageViewModelFactory(
                pageName,
                sourceName,
                globalConfig!!
            )
        ).get(
            SSZEditPageViewModel::class.java
        )
    }

    val viewModel: SSZEditPageViewModel
        get() {
            return viewModelLazy
        }
    
    /**
     * Guards the source key event in onResume so it is recorded only on the first resume of this
     * instance.
     */
    var sourceReported: Boolean = false

    /**
     * True between onPause and the next onResume.
     */
    var paused = false

    /**
     * Accessing viewModel here forces its lazy creation, so globalConfig must be set once
     * super.onCreate returns. The three report calls then run once per creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        androidx.core.f.l = viewModel.isPhotoPage()
        viewModel.reportResourceCompressDuration()
        // Report video edit page view
        viewModel.reportVideoEditPageView()
        viewModel.reportPageView()
    }
    
    /**
     * Computes the adapt region from the notch property and stores it in the view model. If the
     * resulting region is non-null, the compose view lays itself out for it together with this
     * job's compose entity, which may be null.
     */
    override fun onNotchAdapted(notchProperty: NotchProperty) {
        Logger2.info(
            TAG,
            "onNotchPropertyCallback : 屏幕适配回调来了！！！"
        )
        viewModel.setAdaptRegion(androidx.appcompat.resources.a.b(this, notchProperty))
        viewModel.adaptRegion?.apply {
            val renderEntity = EditPageManager.getInstance().getComposeEntity(jobId)
            composeView?.adjustLayoutForRegion(this, renderEntity)
        }
        Logger2.info(
            TAG,
            "updateUIWidthAndHeight : 屏幕视频回调来了，开始更新部分UI"
        )
    }

    /**
     * Closes an open art text edit when the page stops, so it is not left half-edited in the
     * background.
     */
    override fun onStop() {
        super.onStop()
        if (composeView?.editPanelContainer?.stickerContainer?.isAnyArtEditShowing == true) {
            composeView?.editPanelContainer?.stickerContainer?.finishArtTextEdit()
        }
    }

    /**
     * While the loading state is enabled, every touch is consumed except one inside the compose
     * view's cancel button. If composeView is null, all touches are consumed during loading.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (viewModel.loadingState.value?.enabled == true) {
            composeView?.let {
                if (it.isTouchInCancelButton(ev)) {
                    return super.dispatchTouchEvent(ev)
                }
            }
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Resumes the compose view on every resume. The view model's onResume is skipped only when V2
     * multi-file export is on and the V2 container reports captionBackPending as true; a null
     * container or pending flag still calls it. The rest runs once per instance and records a key
     * event according to fromSource.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        val editPadConfig = composeView?.viewModel?.shouldExportMultipleMediaFilesV2()
        val multiMediaFilesContainerV2 = composeView?.multiMediaFilesContainerV2
        if (editPadConfig != true || multiMediaFilesContainerV2?.captionBackPending != true) {
            viewModel.onResume()
        }
        composeView?.onResumePage()
        if (sourceReported) {
            return
        }
        sourceReported = true
        val sszEditPageComposeEntity =
            EditPageManager.getInstance().getComposeEntity(jobId)
        if (sszEditPageComposeEntity != null) {
            val fromSource = sszEditPageComposeEntity.fromSource
            // media_create records code 7 with no payload; media_library records code 8 with a
            // JSON array. clip and media_template_preview record nothing.
            if (fromSource == "media_create") {
                KeyEventHandler.record(
                    7, 0, 0,
                    KeyEventHandler.currentPage(), null, null
                )
            } else if (fromSource == "media_library") {
                val jsonArray = JsonArray()
                // Only the first line holds %d placeholders; each media appends a line as literal
                // text before format() runs. For one video and one photo the result is "Video: 1,
                // Photo: 1" followed by two OriReso lines in medias order.
                var format = "Video: %d, Photo: %d"
                var videoCount = 0
                var photoCount = 0
                for (entity in sszEditPageComposeEntity.medias) {
                    if (entity.isVideo()) {
                        ++videoCount
                        format += "\nOriReso: ${entity.originalInfo?.width}x${entity.originalInfo?.height}, OriBitrate: ${entity.originalInfo?.bitrate}, OriDuration: ${entity.duration}"
                    } else {
                        format += "\nOriReso: ${entity.originalInfo?.width}x${entity.originalInfo?.height}"
                        ++photoCount
                    }
                }
                // Splitting on newlines gives one JSON string per line, so the array holds one
                // entry more than the number of medias.
                for (part in format.format(videoCount, photoCount).split("\n")) {
                    jsonArray.add(part)
                }
                KeyEventHandler.record(
                    8, 0, 0,
                    KeyEventHandler.currentPage(), jsonArray, null
                )
            }
        }
    }

    /**
     * The paused flag is set before the compose view and view model are paused.
     */
    override fun onPause() {
        super.onPause()
        paused = true
        composeView?.onPausePage()
        viewModel.onPause()
    }

    /**
     * Runs after every resume, including the first, so removeMediaCLips sees the page in its
     * resumed state.
     */
    override fun onPostResume() {
        super.onPostResume()
        viewModel.removeMediaCLips()
    }

    /**
     * Returns true on every path, so back presses never reach default handling from here. During
     * loading it only logs, without reporting the click. A visibleState of 1 hides the showing
     * panel; any other value, including null, goes to onClosePage.
     */
    override fun isBackKeyConsumed(): Boolean {
        if (viewModel.loadingState.value?.enabled == true) {
            Logger2.info(TAG, "onBackKeyPressed : loading")
            return true
        }
        viewModel.reportBackClick()
        val visible = viewModel.visibleState.value
        if (visible != 1) {
            Logger2.info(TAG, "onBackKeyPressed : 无面板显示")
            onClosePage()
        } else {
            Logger2.info(TAG, "onBackKeyPressed : 有面板显示，先关闭")
            composeView?.viewModel?.hideShowingPanel()
        }
        return true
    }

    /**
     * Checks run in a fixed order: game score exit dialog, then save draft dialog, then a discard
     * confirm when resources changed or enableDeleteBgm is set. enableDeleteBgm is true when the
     * sound is muted or filter info exists. Only when none applies does the page delete the
     * one-clip template video, run onBackExitPage and finish. The final log runs on every path.
     */
    override fun onClosePage() {
        viewModel.reportSdkBackButtonClick()
        var enableDeleteBgm = viewModel.soundMute
        if (viewModel.existFilterInfo()) {
            enableDeleteBgm = true
        }
        if (viewModel.shouldShowGameScoreExitDialog()) {
            ConfirmDialog().show(
                this,
                DiscardConfirmCallback(this)
            )
            viewModel?.confirmationPopImpression()
        } else if (viewModel.shouldShowSaveDraftDialog()) {
            draftDialog?.show(this)
            viewModel.reportConfirmationPopImpression("edit_page_give_up")
        } else if (viewModel.hasResourceChange || enableDeleteBgm) {
            ConfirmDialog().show(this, DiscardConfirmCallback(this))
            viewModel.reportEditGiveUpPopShow()
            viewModel.reportConfirmationPopImpression("edit_page_give_up")
        } else {
            viewModel.deleteTemplateOneClipVideoIfNeeded()
            viewModel.onBackExitPage()
            finish()
        }
        Logger2.info(TAG, "onClosePage : showDiscardDialog")
    }

    /**
     * sourceSaveSucceed is not read. Global effect, image loader and SDK ready state are reset
     * only when the edit config carried resources, the same condition that tags album launches as
     * clip.
     */
    override fun releaseResources(sourceSaveSucceed: Boolean) {
        viewModel.doReleaseResource()
        if (hasEditResources()) {
            EffectResourceManager.getInstance().release()
            SSZMediaImageLoader.releaseImageLoader()
            ConfigCenter.sdkReady = false
        }
    }

    /**
     * The 9:16 ratio is applied only when multi-video support is on and the job's entity holds
     * more than one media. For example, 3 medias give 9:16, while 1 media or a missing entity
     * (size taken as 0) keep the builder default. setMultiMedia(true) changes the shared
     * globalConfig as well.
     */
    override fun buildPlayerConfig(): SSZBusinessPlayerConfig {
        val builder: SSZBusinessPlayerConfig.Builder = SSZBusinessPlayerConfig.Builder()
        val shouldExportMultipleMediaFiles =
            globalConfig?.multipleVideoConfig?.isSupportMultipleVideo == true && (EditPageManager.getInstance()
                .getComposeEntity(jobId)?.medias?.size
                ?: 0) > 1
        if (shouldExportMultipleMediaFiles) {
            globalConfig?.multipleVideoConfig?.setMultiMedia(true)
            builder.renderRatio = intArrayOf(9, 16)
            viewModel.renderRatio = intArrayOf(9, 16)
        }
        builder.loop = true
        composeView?.let {
            builder.setContainerView(it.videoContainer)
        }
        builder.setComponentList(listOf(viewModel.getOrCreateSnapshotComponent()))
        val mediaSources = ArrayList<MediaSource>()
        // Null entries in the data source are skipped; a null result from toMediaSource throws
        // through the !! operator.
        for (editPageMediaEntity in viewModel.dataSource) {
            if (editPageMediaEntity != null) {
                mediaSources.add(EditPageStickerUtils.toMediaSource(editPageMediaEntity)!!)
            }
        }
        builder.setDataSources(mediaSources)
        Logger2.info(TAG, "getPlayerConfig : baseActivity 获取了player config")
        return builder.build()
    }

    /**
     * Returns [0, 0], the same zero pair onDestroy passes to setRenderRatio.
     */
    fun getDefaultVideoSize(): IntArray {
        return IntArray(2)
    }

    /**
     * False when globalConfig, editConfig or resources is null, as well as when resources is
     * empty.
     */
    fun hasEditResources(): Boolean {
        return globalConfig?.editConfig?.resources?.isNotEmpty() ?: false
    }

    /**
     * In either multi-file export mode the method returns early without calling super.initPlayer.
     * It attaches the view model to the compose view and, for V2 only, creates a PlayerBinding
     * with a null player and a new draft dialog. Otherwise, with edit resources and a non-empty
     * business id, it queries state 1 and calls loadDynamicSo when the result is not 0. Errors
     * from either call are logged and swallowed, and super.initPlayer runs in every such case.
     */
    override fun initPlayer() {
        if (viewModel.shouldExportMultipleMediaFiles() || viewModel.shouldExportMultipleMediaFilesV2()) {
            composeView?.viewModel = viewModel
            if (viewModel.shouldExportMultipleMediaFilesV2()) {
                composeView?.let {
                    bridge = PlayerBinding(
                        this@SSZMultipleEditActivity, it,
                        viewModel, null, globalConfig, this
                    )
                    setupDraftDialog()
                }
            }
            Logger2.info(TAG, "initPlayer : not merge multiple media files")
            return
        }
        if (hasEditResources()) {
            val businessId = JobUtils.getBusinessId(jobId)
            var mmcSoLoaded = false
            if (!TextUtils.isEmpty(businessId)) {
                try {
                    mmcSoLoaded = (EffectResourceManager.getInstance().queryState(1) == 0)
                } catch (e: Throwable) {
                    Logger2.error(TAG, "isMmcSoLoaded: fail to query in draft", e)
                }
                if (!mmcSoLoaded) {
                    Logger2.debug(TAG, "loadDynamicMmcSoIfNeeded: try to load")
                    try {
                        EffectResourceManager.getInstance().loadDynamicSo(1, businessId)
                    } catch (e: Throwable) {
                        Logger2.error(TAG, "loadDynamicMmcSoIfNeeded: fail to load", e)
                    }
                } else {
                    Logger2.debug(
                        TAG,
                        "loadDynamicMmcSoIfNeeded: no need to load, businessId = $businessId"
                    )
                }
            } else {
                Logger2.debug(
                    TAG,
                    "loadDynamicMmcSoIfNeeded: no need to load, businessId = $businessId"
                )
            }
        }
        super.initPlayer()
    }

    /**
     * First-time setup uses the base class's videoPlayer; page change events call the two-argument
     * form with false instead.
     */
    override fun initData() {
        initData(videoPlayer, true)
    }

    /**
     * Player listeners are installed only when the older multi-file export mode is off. The
     * LiveData observers are registered in every mode and are tied to this activity's lifecycle.
     */
    override fun initListeners() {
        if (!viewModel.shouldExportMultipleMediaFiles()) {
            videoPlayer?.playStateListener = object : PlayerStateListener {
                override fun onPlayEvent(i: Int, bundle: Bundle?) {
                    onReceivePlayEvent(i)
                }
                override fun onStateChanged(i: Int) {
                    // Player state 5 resets the art text duration on the compose view.
                    if (i == 5) {
                        this@SSZMultipleEditActivity.composeView?.resetArtDuration()
                    }
                }
            }

            videoPlayer?.businessListener = object : VideoBusinessListener {
                override fun onFirstFrame() {
                }

                override fun onComplete() {
                }

                override fun onRelease() {
                }

                override fun onVideoSizeChanged(
                    videoWidth: Int,
                    videoHeight: Int,
                    renderOrientation: Int
                ) {

                }

                // Player progress reaches the compose view here; PlaybackProgressEvent drives the
                // same update through EventBus.
                override fun onProgress(curPosition: Long, duration: Long) {
                    composeView?.updatePlaybackProgress(curPosition, duration)
                }

                override fun onLifecycleEvent(state: Lifecycle.Event?) {
                }

                override fun onRenderSizeChanged(width: Int, height: Int, rotation: Int) {
                    // Only a width or height change updates the stored size. The player is told the
                    // new size either way.
                    if (viewModel.videoWidth != width || viewModel.videoHeight != height) {
                        updateVideoSize(width, height)
                    }
                    videoPlayer?.updateRenderSize(width, height)
                }
            }
        }
        // Each observer forwards one view model state to the matching compose view update, and
        // does nothing once composeView is null.
        viewModel.loadingState.observe(this) { composeView?.updateLoadingState(it) }
        viewModel.loadingProgress.observe(this) { composeView?.updateLoadingProgress(it) }
        viewModel.visibleState.observe(this) { composeView?.updatePanelVisibleState(it) }
        viewModel.scalePlayerContainerState.observe(this) { composeView?.scalePlayerContainer(it) }
        viewModel.transPlayerContainerState.observe(this) { composeView?.translatePlayerContainer(it) }
        viewModel.transArtTextState.observe(this) { composeView?.translateArtText(it) }
        viewModel.ttsViewState.observe(this) { composeView?.updateTtsView(it) }
    }

    /**
     * The compose view must be looked up here before initPlayer and initData use it. The carousel
     * time is applied only when the edit config exists.
     */
    override fun initViews() {
        setContentView(R.layout.media_sdk_activity_multiple_edit)
        composeView = findViewById(R.id.edit_compose_view)
        globalConfig?.editConfig?.apply {
            composeView?.setMultiPhotoImageCarouselTime(multiImageCarouselTime)
        }
        Logger2.info(TAG, "setupContentView : SSZEditPageComposeView has init")
    }

    override fun getActivity(): Activity {
        return this
    }

    /**
     * The compose view receives the view model only on the first call, while the bridge is rebuilt
     * on every call with the given player. The static shouldDeleteFile is copied into the view
     * model, and a new draft dialog replaces the old one. setEnhanceWhenInit runs on the first
     * call, or later while player init is not yet completed. The completed flag is then set, so
     * later page change events take the player swap branch instead.
     */
    fun initData(player: SSZBusinessVideoPlayer?, isFirstTimeInit: Boolean) {
        composeView?.apply {
            if (isFirstTimeInit) {
                viewModel = this@SSZMultipleEditActivity.viewModel
            }
            bridge = PlayerBinding(
                this@SSZMultipleEditActivity,
                this,
                this@SSZMultipleEditActivity.viewModel,
                player,
                globalConfig,
                this@SSZMultipleEditActivity
            )
            Logger2.info(TAG, "initData : SSZMultipleEditBridge init success")
        }
        viewModel.setPlayer(player)
        viewModel.startHumanDetectIfNeeded()
        viewModel.setSelectMusicForPlayer(true)
        viewModel.enableDeleteFile = shouldDeleteFile
        setupDraftDialog()
        if (isFirstTimeInit || !viewModel.isPlayerInitCompleted) {
            viewModel.setEnhanceWhenInit()
        }
        viewModel.isPlayerInitCompleted = true
    }

    /**
     * Replaces any earlier dialog and listener. Saving turns the loading state on before
     * handleAction(1), then caches a compress model built from the data adapter's source data;
     * without an adapter it shows the save-failed toast instead. Discarding deletes the one-clip
     * template video and runs handleAction(3) before finishing. Keep editing only calls
     * handleAction(2).
     */
    fun setupDraftDialog() {
        draftDialog = DraftDialog(this)
        draftDialog?.setListener(object : DraftDialog.Listener {
            override fun onSaveDraft(dialog: Dialog) {
                viewModel.updateLoadingState(true)
                draftDialog?.handleAction(
                    this@SSZMultipleEditActivity,
                    1
                )
                viewModel.reportConfirmationPopButtonClick(
                    "edit_page_give_up",
                    "save draft"
                )
                if (dataAdapter != null) {
                    CompressModelCache.put(
                        jobId,
                        SSZMediaCompressModel(
                            1,
                            dataAdapter!!.getSourceData()
                        )
                    )
                } else {
                    ToastUtils2.show(
                        this@SSZMultipleEditActivity,
                        ConfigCenter.getString(R.string.media_sdk_draft_save_failed_toast),
                        Toast.LENGTH_SHORT, false
                    )
                }
            }

            override fun onDiscard(dialog: Dialog) {
                viewModel.reportConfirmationPopButtonClick(
                    "edit_page_give_up",
                    "discard"
                )
                viewModel.deleteTemplateOneClipVideoIfNeeded()
                draftDialog?.handleAction(
                    this@SSZMultipleEditActivity,
                    3
                )
                this@SSZMultipleEditActivity.finish()
            }

            override fun onKeepEditing(dialog: Dialog) {
                draftDialog?.handleAction(
                    this@SSZMultipleEditActivity,
                    2
                )
            }
        })
    }

    /**
     * Unregisters the compose view itself from EventBus and releases its edit panel before the
     * references are dropped. It then resets the player render ratio to [0, 0] and clears the
     * image cache. The job, if present, receives the destroy event and has its cached result files
     * and text/sticker usage reset; each getJob call is skipped when it returns null.
     */
    override fun onDestroy() {
        super.onDestroy()
        composeView?.apply {
            EventBus.getDefault().unregister(this)
            editPanelContainer.release()
        }
        composeView = null
        bridge = null
        draftDialog = null
        videoPlayer?.setRenderRatio(IntArray(2))
        SSZMediaImageLoader.clearImageCache()
        SSZMediaManager.getInstance().getJob(jobId)
            ?.mediaDidReceiveEvent("event_multipleeditactivity_destroy", null)
        SSZMediaManager.getInstance().getJob(jobId)?.clearCachedResultFileList()
        SSZMediaManager.getInstance().getJob(jobId)?.resetCachedUseTextAndSticker()
    }

    /**
     * Only the editor image cache is cleared on low memory; the SSZMediaImageLoader cache is
     * cleared in onDestroy.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        SSPEditorConfig.cleanupImageCache()
    }

    /**
     * Null events and events for the already selected position are ignored. Before player init is
     * complete it runs the full initData with the event's player. After that, it only swaps the
     * player on the bridge and view model, and only when the event reports its player completed.
     * Otherwise it returns without updating the position, so a later event for the same position
     * is handled again. The sound menu is updated only when a page jump occurred.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditMediaPageChangeEvent(event: EditMediaPageChangeEvent?) {
        Logger2.info(TAG, "onEditMediaPageChangeEvent: event != null? ${event != null}")
        if (event == null || viewModel.currentSelectedPagePosition == event.position) {
            return
        }
        if (!viewModel.isPlayerInitCompleted) {
            viewModel.isEditingVideo = event.hasJummpPage
            initData(event.businessPlayer, false)
        } else if (event.playerCompleted) {
            bridge?.player = event.businessPlayer
            viewModel.isEditingVideo = event.hasJummpPage
            viewModel.setPlayer(event.businessPlayer)
        } else {
            return
        }
        viewModel.currentSelectedPagePosition = event.position
        if (event.hasJummpPage) {
            viewModel.updateSoundMenu(event.editPageBaseMenuDataAdapter?.isSoundEnabled() ?: false)
        }
        composeView?.refreshMenu(event.position, event.hasJummpPage)
        viewModel.notifyPageSelectEvent(event.position)
    }
    
    /**
     * Refreshes the menu for the new photo position with no page jump and restarts human detection
     * when the view model decides it is needed.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditMultiPhotoPageChangeEvent(event: OnEditMultiPhotoPageChangeEvent?) {
        event ?: return
        composeView?.refreshMenu(event.position, false)
        viewModel.startHumanDetectIfNeeded()
    }

    /**
     * Only event code 3916 sends a type 9 sticker message; other codes are ignored.
     * onReceiveSingleEditVideoPlayEvent sends the same message for pos 3916.
     */
    private fun onReceivePlayEvent(eventCode: Int) {
        if (eventCode == 3916) {
            val message = StickerMessage.obtain()
            message.type = 9
            StickerMessageBus.send(message)
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSingleEditVideoPlayEvent(event: SingleEditVideoPlayEvent?) {
        if ((event != null) && (event.pos == 3916) ) {
            val message = StickerMessage.obtain()
            message.type = 9
            StickerMessageBus.send(message)
        }
    }

    /**
     * Marks the album as changed only for a non-empty job id equal to this page's job; events for
     * other jobs are ignored.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlbumPhotoChangeEvent(event: AlbumPhotoChangeEvent?) {
        if (event != null && !TextUtils.isEmpty(event.jobId) && event.jobId == jobId) {
            Logger2.debug(
                TAG,
                "multi_photo_edit_update album selectd from caption page"
            )
            composeView?.editPanelContainer?.albumChanged = true
        }
    }

    /**
     * Forwards the background music fraction to the compose view; null events are dropped.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveBgmProgressEvent(bgmProgressEvent: BgmProgressEvent?) {
        if (bgmProgressEvent != null) {
            val progress = bgmProgressEvent.fraction
            composeView?.updateBgmProgress(progress)
        }
    }

    /**
     * Same progress update as the player's onProgress listener, delivered through EventBus
     * instead.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveProgressEvent(progressEvent: PlaybackProgressEvent?) {
        if (progressEvent != null) {
            val current = progressEvent.position
            val duration = progressEvent.duration
            composeView?.updatePlaybackProgress(current, duration)
        }
    }

    /**
     * A result code of 100 finishes this page whatever the request code. Every other result goes
     * to the compose view with its request code and data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.info(
            TAG,
            "onActivityResult : requestCode = $requestCode ; resultCode = $resultCode"
        )
        if (resultCode == 100) {
            finish()
        } else {
            composeView?.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Any MusicChangedEvent, even a null one, sets hasResourceChange, which makes onClosePage show
     * the discard confirm.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaEditResourceChangeEvent(mediaEditResourceChangeEvent: MusicChangedEvent?) {
        Logger2.info(TAG, "onMediaEditResourceChangeEvent")
        viewModel.hasResourceChange = true
    }

    /**
     * Updates the stored size only when width or height differs. Unlike the player's
     * onRenderSizeChanged, it does not call videoPlayer.updateRenderSize.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveRenderSizeChangeEvent(renderSizeChangeEvent: RenderSizeChangeEvent?) {
        if (renderSizeChangeEvent != null) {
            Logger2.info(
                TAG,
                "onReceiveRenderSizeChangeEvent: width = ${renderSizeChangeEvent.width}, height = ${renderSizeChangeEvent.height}, rotation = ${renderSizeChangeEvent.rotation}"
            )
            if (viewModel.videoWidth != renderSizeChangeEvent.width || viewModel.videoHeight != renderSizeChangeEvent.height) {
                updateVideoSize(renderSizeChangeEvent.width, renderSizeChangeEvent.height)
            }
        }
    }

    /**
     * Writes the size to the view model, the edit panel, EditPageManager and the job's compose
     * entity, which is skipped when missing. Both callers compare with the stored size first, so
     * an unchanged size does not reach this method.
     */
    fun updateVideoSize(width: Int, height: Int) {
        viewModel.videoWidth = width
        viewModel.videoHeight = height
        composeView?.updateEditPanelSize(width, height)
        val renderSize = intArrayOf(width, height)
        EditPageManager.getInstance().setVideoSize(jobId, renderSize)
        EditPageManager.getInstance().getComposeEntity(jobId)?.updateRenderSize(width, height)
    }
}
