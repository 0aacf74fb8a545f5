/*
 * Implements the draft box operations: open, save, count, list and remove drafts, plus saving,
 * checking and removing retake drafts. Each public method validates its input and checks the
 * feature toggles on the calling thread. It then passes the database and file work as a Callable
 * to k.c and reports through the callback with a numeric code: 0 success, 1 failure or throttled,
 * 101 feature off, 102 model error, 103 cover error, 104 database error, 105 bad input. Retake
 * restoring keeps at most one DraftUploader per job id. All uploaders share one handler thread,
 * which is started lazily and quit when the last uploader is released. Every database access ends
 * with DraftDatabase.close().
 */
package com.dalveren.sz.mediasdk.draftbox

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import androidx.annotation.Keep
import bolts.k
import com.garena.android.appkit.thread.ThreadExecutor
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.asm.fix.androidx.ThreadFixer
import com.dalveren.br.R
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.MultipleEditPageJumpRunnable
import com.dalveren.sszrtc.srtn.sfu.OldEditPageJumpRunnable
import com.dalveren.sz.mediasdk.MediaJobHolder
import com.dalveren.sz.mediasdk.SSZMediaJob
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.config.SSZMediaStitchConfig
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateUsage
import com.dalveren.sz.mediasdk.data.SSZMediaToolUsage
import com.dalveren.sz.mediasdk.data.SSZStitchAudioEntity
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxFunResult
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel
import com.dalveren.sz.mediasdk.draftbox.data.database.SSZMediaDraft
import com.dalveren.sz.mediasdk.draftbox.data.database.DraftDatabase
import com.dalveren.sz.mediasdk.draftbox.network.DraftUploader
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.uti.compress.CompressModelCache
import com.dalveren.sz.mediasdk.ui.uti.compress.SSZMediaCompressModel
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable
import kotlin.math.abs

/**
 * Public entry object for draft box calls. Its throttle timestamp, uploader map and handler thread
 * are shared by every operation on the instance.
 */
@Keep
class SSZMediaDraftBoxFunction : ISSZMediaDraftBoxFunction {
    /**
     * Time in milliseconds of the last operation accepted by isOperationValid. It is compared with
     * the current time to reject calls that come too quickly.
     */
    private var operationTime = 0L
    /**
     * Looper thread shared by every DraftUploader. It is created on first use and quit and cleared
     * once the uploader map becomes empty.
     */
    private var mHandlerThread: HandlerThread? = null
    /**
     * One uploader per job id. An entry stays until releaseJob removes it, and while it exists, a
     * new start for that job does nothing.
     */
    private val mDraftBoxNetWorkHelpers = HashMap<String?, DraftUploader>()

    /**
     * Applies ThreadFixer to the thread when it is enabled. Any throwable from that step is
     * reported to APM and the thread is still started.
     */
    private fun startThreadSafely(handlerThread: HandlerThread) {
        try {
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(handlerThread)
            }
        } catch (e: Throwable) {
            ApmLogger.getInstance().reportException(e)
        }
        handlerThread.start()
    }

    /**
     * Removes every record of one model source for a job, user and business, then deletes the
     * matching draft files. It returns true when nothing matched, because the records are already
     * gone, and otherwise returns the result of the database delete.
     */
    private fun deleteDraftsByBusIdAndUserId(
        userId: String?,
        businessid: String?,
        jobId: String?,
        modelSource: Int,
    ): Boolean {
        Logger2.debug(TAG, "deleteDraftsByBusIdAndUserId")
        //待删除的文件数据库记录
        var drafts: MutableList<SSZMediaDraft>? = null

        // 处理Modelid相关记录
        var isModelExist = false
        var result = false
        try {
            // The records are queried before deleting so their file locations are still known
            // after the rows are removed.
            drafts = DraftDatabase.queryDraftsByBusIdAndUserId(userId, businessid, jobId, modelSource)
            // A null list counts as size 0, so a failed query is treated like no records.
            if (drafts?.size ?: 0 > 0) {
                isModelExist = true
                result = DraftDatabase.deleteDraftsByBusIdAndUserId(userId, businessid, jobId, modelSource)
            } else {
                Logger2.debug(TAG, "deleteDraftsByBusIdAndUserId mediaDrafts == null || mediaDrafts.size() <= 0")
            }
        } finally {
            DraftDatabase.close()
        }

        // 尝试删除所有drafts中的数据
        var res = false
        if (isModelExist) {
            Logger2.trace(TAG)
            // Files are removed only after the rows are deleted, so a failed database delete
            // leaves both the rows and their files in place.
            if (result) {
                DraftModelUtils.deleteDraftFiles(drafts)
            }
            res = result
        } else {
            //数据库已经没有记录了
            res = true
        }
        return res
    }

    /**
     * Looks up records by a single draft id, wrapped in a one-item list for the batch query. A
     * null id becomes the string "null" through toString.
     */
    private fun getDraftById(draftId: String?): MutableList<SSZMediaDraft>? {
        val list = ArrayList<String>()
        list.add(draftId.toString())
        return try {
            DraftDatabase.queryDraftsByIds(list)
        } finally {
            DraftDatabase.close()
        }
    }

    /**
     * Opens the editor for a saved draft. The call is throttled at 300 ms, and the feature toggles
     * are checked against the draft's model type. The draft's model is loaded and fitted to its
     * job's global config, and a jump runnable is posted to ThreadExecutor: the old edit page for
     * bottom-bar models, the multiple edit page for compose models.
     */
    override fun openDraftBoxEditPage(activity: Activity?, draftId: String, callback: ISSZMediaDraftBoxFunCallback?) {
        Logger2.debug(TAG, "openDraftBoxEditPage : activity = $activity; draftId = $draftId")
        // Throttle comes first, so a rejected call does not refresh the throttle timestamp and
        // gets code 1 before any argument is checked.
        if (!isOperationValid(callback, TIME_INTERVAL_OPEN)) return
        if (TextUtils.isEmpty(draftId) || activity == null) {
            onDraftBoxFunResult(callback, 105, "参数不合法", "")
            return
        }

        if (!DraftBoxCheckUtils.checkDraftFeature(callback)) return
        k.c(Callable {
            Logger2.debug(TAG, "SSZMediaDraftBoxFunction openDraftBoxEditPage task begin")
            var isStitchSoundBanned = false
            //检索本地数据库草稿箱记录
            val draftList: MutableList<SSZMediaDraft>? = this@SSZMediaDraftBoxFunction.getDraftById(draftId)
            if (draftList == null || draftList.size <= 0) {
                onDraftBoxFunResult(callback, 104, "打开草稿，获取草稿箱数据库异常或者数据不存在", "")
                return@Callable null
            }
            val mediaDraft = draftList[0]
            // Model type 1 is multi-segment stitch data. The job's multipleVideoConfig is switched
            // on before it is read, so a draft can open even when the host had turned the switch
            // off.
            if (mediaDraft.modelType == 1) {
                val mediaConfig: SSZMediaGlobalConfig? = JobUtils.getGlobalConfig(mediaDraft.jobId)
                if (mediaConfig != null && mediaConfig.multipleVideoConfig != null) {
                    //接入方多视频配置开关没有打开，也允许打开编辑页
                    mediaConfig.multipleVideoConfig.isSupportMultipleVideo = true
                }

                val isSupportMultipleVideo = JobUtils.getMultipleVideoConfig(mediaDraft.jobId).isSupportMultipleVideo
                androidx.appcompat.d.f(" isSupportMultipleVideo : ", isSupportMultipleVideo, "SSZBusinessFeaturesUtils")
                if (!isSupportMultipleVideo) {
                    // 多片段拼接数据，但是sdk关闭了多片段拼接功能
                    onDraftBoxFunResult(callback, 101, "多段拼接数据，但是功能不可用", ConfigCenter.getString(R.string.media_sdk_draft_toggle_toast))
                    return@Callable null
                }
            } else if (mediaDraft.modelType == 2) {
                // Model type 2 is multi-file export data and can only be opened while the
                // multi-file feature is on.
                if (!ConfigCenter.isMultiFileFeatureOn()) {
                    // 多文件剪辑导出数据，但是接入放关闭了多文件剪辑导出按钮
                    onDraftBoxFunResult(callback, 101, "多文件导出数据，但是功能不可用", ConfigCenter.getString(R.string.media_sdk_draft_toggle_toast))
                    return@Callable null
                }
            }

            //获取本地数据库model信息
            val draftModel = DraftBoxNativeLoader.getInstance().loadDraftModel(mediaDraft)
            if (draftModel == null) {
                onDraftBoxFunResult(callback, 102, "操作草稿箱Model异常", "")
                return@Callable null
            }

            // The job must already be registered with SSZMediaManager, because its global config
            // drives the duration limits, export type and stitch settings below.
            val mediaJob: SSZMediaJob? = SSZMediaManager.getInstance().getJob(mediaDraft.jobId)

            if (mediaJob == null) {
                onDraftBoxFunResult(callback, 105, "需要根据MediaConfig注册MediaJob", "")
                return@Callable null
            }

            // Model type 3 (multi-image post) needs the endpoint flag enable_multiple_pic_post,
            // which defaults to false when unset.
            val isMultiplePostEnabled =
                EndpointConfigStore.getBoolean("enable_multiple_pic_post", false)
            //多图feature toggle 关闭，不能打开草稿
            if (mediaDraft.modelType == 3 && !isMultiplePostEnabled) {
                onDraftBoxFunResult(callback, 101, "多图导出数据，但是功能不可用", ConfigCenter.getString(R.string.media_sdk_draft_toggle_toast))
                return@Callable null
            }
            val mediaGlobalEntity = mediaJob.globalConfig
            // Parameter checks run once per job, and the job's flag records that they are done.
            if (!mediaJob.isHasCheckConfigParams) {
                mediaGlobalEntity.checkParams()
                mediaJob.isHasCheckConfigParams = true
            }
            // Marks this job as current before the editor opens.
            MediaJobHolder.getInstance().setCurrentJob(mediaJob)
            Logger2.debug(TAG, "jumpToEditpage modelObj: $draftModel")
            if (draftModel is MediaEditBottomBarEntity) {
                Logger2.debug(TAG, "jumpToOldEditPage")
                val params = EditMediaParams()
                params.jobId = mediaDraft.jobId
                // The template id is copied only when template usage was recorded with the draft.
                if (draftModel.draftCameraToolUsage != null || draftModel.draftTemplateUsage != null) {
                    val usage = SSZMediaToolUsage()
                    usage.camera = draftModel.draftCameraToolUsage
                    usage.template = draftModel.draftTemplateUsage
                    params.mediaToolUsage = usage
                    val draftTemplateUsage: SSZMediaTemplateUsage? = draftModel.draftTemplateUsage
                    if (draftTemplateUsage != null) {
                        params.templateId = draftTemplateUsage.templateId
                    }
                }
                if (draftModel.draftCameraToolUsage != null) {
                    val usage = SSZMediaToolUsage()
                    usage.camera = draftModel.draftCameraToolUsage
                    usage.template = draftModel.draftTemplateUsage
                    params.mediaToolUsage = usage
                }
                // 拍摄来源用相机时长限制，其余用相册时长限制
                if (!TextUtils.isEmpty(draftModel.fromSource) && "media_create" == draftModel.fromSource) {
                    // Drafts made with the camera ("media_create") get the camera duration limits.
                    // All other sources get the album limits.
                    params.minDuration = mediaGlobalEntity.cameraConfig.minDuration
                    params.maxDuration = mediaGlobalEntity.cameraConfig.maxDuration
                } else {
                    params.minDuration = mediaGlobalEntity.albumConfig.minDuration
                    params.maxDuration = mediaGlobalEntity.albumConfig.maxDuration
                }
                val trimmerEntity: SSZTrimmerEntity? = draftModel.trimmerEntity
                if (trimmerEntity != null) {
                    val trimVideoParams: TrimVideoParams? = trimmerEntity.trimVideoParams
                    if (trimVideoParams != null) {
                        // The trim range is overwritten with the limits chosen above, so it
                        // follows the current config rather than the saved values.
                        trimVideoParams.trimMinTime = params.minDuration
                        trimVideoParams.trimMaxTime = params.maxDuration
                    }
                }
                params.fromSource = draftModel.fromSource
                params.processType = mediaGlobalEntity.exportConfig.processType
                params.mediaArrayList.add(draftModel)
                val stitchAudioEntity: SSZStitchAudioEntity? = draftModel.stitchAudioEntity
                if (stitchAudioEntity != null) {
                    params.stitchId = stitchAudioEntity.stitchId
                    // A banned stitch audio turns on the ban of the original sound in the job's
                    // stitch config. Otherwise the ban is written as false.
                    if (stitchAudioEntity.stitchAudio != null && stitchAudioEntity.stitchAudio.isBanned) {
                        isStitchSoundBanned = true
                    }
                    val stitchConfig: SSZMediaStitchConfig? = mediaGlobalEntity.stitchConfig
                    stitchConfig?.setNeedToBanOriginalSound(isStitchSoundBanned)
                    Logger2.debug("StitchBan",
                        if (isStitchSoundBanned) "OldEditPageDraft: ban stitch sound"
                        else "OldEditPageDraft: no need to ban stitch sound")
                }
                // Cover path is the draft directory joined with the cover file name, for example
                // dir/cover.jpg.
                val coverPath = mediaDraft.draftDirectory + "/" + mediaDraft.coverName
                val draftBoxFunctionModel = SSZMediaDraftBoxModel(
                    mediaDraft.userId, mediaDraft.businessId, mediaDraft.jobId, coverPath, mediaDraft.shopId)
                draftBoxFunctionModel.index = mediaDraft.selectIndex
                // The returned draft id is the record's model name, the same value used to look
                // the draft up.
                draftBoxFunctionModel.draftId = mediaDraft.modelName
                ThreadExecutor.getInstance()
                    .post(OldEditPageJumpRunnable(activity, params, mediaGlobalEntity, draftBoxFunctionModel, mediaDraft))
            } else if (draftModel is SSZEditPageComposeEntity) {
                Logger2.debug(TAG, "jumpToMultipleEditPage")
                val coverPath = mediaDraft.draftDirectory + "/" + mediaDraft.coverName
                val draftBoxFunctionModel = SSZMediaDraftBoxModel(
                    mediaDraft.userId, mediaDraft.businessId, mediaDraft.jobId, coverPath, mediaDraft.shopId)
                draftBoxFunctionModel.index = mediaDraft.selectIndex
                draftBoxFunctionModel.draftId = mediaDraft.modelName
                draftBoxFunctionModel.modelType = mediaDraft.modelType
                // The ban flag stored in audioAttribute wins. The stitch audio's own banned flag
                // is checked only when that flag is false.
                if (draftModel.audioAttribute.isStitchSoundBanned) {
                    val stitchConfig: SSZMediaStitchConfig? = mediaGlobalEntity.stitchConfig
                    stitchConfig?.setNeedToBanOriginalSound(true)
                    Logger2.debug("StitchBan", "NewEditPageDraft: audioAttribute - ban stitch sound")
                } else {
                    val stitchAudioEntity: SSZStitchAudioEntity? = draftModel.stitchAudioEntity
                    if (stitchAudioEntity?.stitchAudio != null && stitchAudioEntity.stitchAudio.isBanned) {
                        isStitchSoundBanned = true
                    }
                    val stitchConfig: SSZMediaStitchConfig? = mediaGlobalEntity.stitchConfig
                    stitchConfig?.setNeedToBanOriginalSound(isStitchSoundBanned)
                    Logger2.debug("StitchBan",
                        if (isStitchSoundBanned) "NewEditPageDraft: stitchAudio - ban stitch sound"
                        else "NewEditPageDraft: stitchAudio - no need to ban stitch sound")
                }
                // 高亮文字贴纸未设置高亮类型时默认使用类型1
                val mediaRenderEntity: MediaRenderEntity? = draftModel.mediaRenderEntity
                if (mediaRenderEntity != null) {
                    val stickerCompressEntityList = mediaRenderEntity.stickerCompressEntityList
                    if (stickerCompressEntityList != null) {
                        for (stickerCompressEntity: StickerCompressEntity? in stickerCompressEntityList) {
                            val stickerVm: StickerVm? = stickerCompressEntity?.stickerVm
                            if (stickerVm is TextEditInfo) {
                                // Highlighted text stickers saved with highlight type 0 are given
                                // type 1 before the editor sees them.
                                if (stickerVm.isHighLight && stickerVm.fontHighlightType == 0) {
                                    stickerVm.fontHighlightType = 1
                                }
                            }
                        }
                    }
                }
                ThreadExecutor.getInstance()
                    .post(MultipleEditPageJumpRunnable(activity, draftModel, mediaGlobalEntity, draftBoxFunctionModel, mediaDraft))
            }
            Logger2.debug(TAG, "SSZMediaDraftBoxFunction openDraftBoxEditPage end")
            null
        })
    }

    /**
     * Saves a draft. The call is throttled at the default 100 ms. The model is checked, written
     * through DraftModelUtils, and its cover is made or reused. It then gets a video id and
     * directory, and the record is upserted in the database. The old cover is deleted only after
     * the record is saved.
     */
    override fun saveDraftBoxData(draftBoxModel: SSZMediaDraftBoxModel?, callback: ISSZMediaDraftBoxFunCallback?) {
        Logger2.debug(TAG, "saveDraftBoxData : draftBoxModel = $draftBoxModel")
        // Passing 0 makes isOperationValid use the default interval TIME_INTERVAL.
        if (!isOperationValid(callback, 0)) return

        if (draftBoxModel == null) {
            DraftBoxCheckUtils.notifyResult(callback, 105, "参数不合法,draftBoxModel为null", "")
            return
        }

        if (!draftBoxModel.isVaild) {
            DraftBoxCheckUtils.notifyResult(callback, 105, "参数不合法", "")
            return
        }

        // The job must be registered, otherwise code 105 is reported and nothing is saved.
        val mediaConfig = SSZMediaManager.getInstance().getJob(draftBoxModel.jobId)

        if (mediaConfig == null) {
            DraftBoxCheckUtils.notifyResult(callback, 105, "config没有注册", "")
            return
        }

        if (!DraftBoxCheckUtils.checkSavable(callback)) return
        KeyEventReporter.addEvent("SaveDraft")
        k.c(Callable {
            Logger2.debug(TAG, "saveDraftBoxData task begin")

            var res = false
            var draftId: String? = null
            var coverName: String? = null
            var oldCoverPath: String? = null
            var videoId: String? = null
            var draftDirectory: String? = null

            // This one timestamp becomes the cover time, the second time field of the record and
            // the returned updateTime, so all three match.
            val currentTime = System.currentTimeMillis()
            try {
                // Every early return inside this try still runs the finally and closes the
                // database.
                if (!DraftBoxCheckUtils.checkModelValid(draftBoxModel, callback)) return@Callable null
                // An empty draft id means the model could not be written, which is reported as
                // code 102.
                draftId = DraftModelUtils.saveDraftModel(draftBoxModel)
                //modelObj获取失败
                if (TextUtils.isEmpty(draftId)) {
                    DraftBoxCheckUtils.notifyResult(callback, 102, "操作草稿箱Model异常", "")
                    return@Callable null
                }

                //先检索草稿箱数据库是否存在该记录,并判断是否需要进行封面的更新
                var mediaDraft: SSZMediaDraft? = null
                // An existing record with the same draft id is passed to saveCover, which decides
                // from it whether the cover is replaced.
                val draftList: MutableList<SSZMediaDraft>? = getDraftById(draftId)
                if (draftList != null && draftList.size > 0) {
                    mediaDraft = draftList[0]
                }

                // The pair holds the new cover name first and the old cover path second. An empty
                // name means the cover failed and is reported as code 103.
                val makeCoverResult = DraftModelUtils.saveCover(draftBoxModel, currentTime, mediaDraft)
                coverName = makeCoverResult.first
                oldCoverPath = makeCoverResult.second
                if (TextUtils.isEmpty(coverName)) {
                    DraftBoxCheckUtils.notifyResult(callback, 103, "存储封面异常", "")
                    return@Callable null
                }

                Logger2.debug(TAG, "存储封面结果：true")
                // A null result ends the task here with no further callback from this method.
                val videoIdResult = DraftModelUtils.getVideoId(draftBoxModel, callback) ?: return@Callable null
                draftDirectory = DraftBoxNativeLoader.getInstance().getDraftDirectory(draftBoxModel.userId,
                    draftBoxModel.businessId,
                    draftBoxModel.jobId,
                    draftBoxModel.index,
                    draftBoxModel.draftType)
                // The video id is used only when the first flag of the pair is true. Otherwise an
                // empty id is stored.
                videoId = if (videoIdResult.first) videoIdResult.second else ""
                val selectIndex = draftBoxModel.index

                //存储本地数据库
                draftBoxModel.draftId = draftId
                // The record id is 0 and the model name is the draft id. The model type comes from
                // DraftModelUtils.
                val selectDraft = SSZMediaDraft(
                    0,
                    draftBoxModel.userId,
                    draftBoxModel.businessId,
                    draftBoxModel.jobId,
                    selectIndex,
                    draftDirectory,
                    draftId,
                    videoId,
                    coverName,
                    System.currentTimeMillis(),
                    currentTime,
                    0,
                    DraftModelUtils.getModelType(draftBoxModel),
                    draftBoxModel.shopId,
                )
                res = DraftDatabase.saveDraft(selectDraft)
            } finally {
                DraftDatabase.close()
            }
            Logger2.debug(TAG, "保存数据库结果：$res ,draftDirectory=$draftDirectory ,videoId=$videoId ,modelName=$draftId ,coverName=$coverName")

            if (!res) {
                onDraftBoxFunResult(callback, 104, "保存草稿箱数据库记录异常", "")
                return@Callable null
            }

            //删除老封面
            if (!TextUtils.isEmpty(oldCoverPath)) {
                // Deleted only after the save succeeds, so a failed save never loses the cover the
                // old record still points to.
                FileUtils2.deleteFile(File(oldCoverPath))
            }

            //拼装返回数据
            val draftBoxFunctionModel = SSZMediaDraftBoxModel(draftBoxModel.userId,
                draftBoxModel.businessId,
                draftBoxModel.jobId,
                "${draftDirectory}${File.separator}$coverName",
                draftBoxModel.shopId)
            // The returned model carries the cover path built from the directory and cover name,
            // the update time and the draft id.
            val updateTime = currentTime
            draftBoxFunctionModel.updateTime = updateTime
            draftBoxFunctionModel.index = draftBoxModel.index
            draftBoxFunctionModel.draftId = draftId
            Logger2.debug(TAG, "saveModel：$draftBoxFunctionModel")

            // On success the model is returned under the key "draft_box_data".
            if (callback != null) {
                val result = SSZMediaDraftBoxFunResult(0, "操作成功", "")
                result.addResultMap("draft_box_data", draftBoxFunctionModel)
                callback.onResult(result)
            } else {
                Logger2.debug(TAG, "mediaDraftBoxFunCallback null")
            }

            null
        })

        Logger2.debug(TAG, "SSZMediaDraftBoxFunction saveDraftBoxData end")
    }

    /**
     * Counts the drafts of a user and business, optionally limited by shopId. Unlike the other
     * operations this call is not throttled.
     */
    override fun getDraftBoxCount(
        userId: String?,
        businessId: String?,
        shopId: String?,
        callback: ISSZMediaDraftBoxFunCallback?,
    ) {
        Logger2.debug(TAG, "getDraftBoxCount : userId = $userId; businessId = $businessId; shopId=$shopId")
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(businessId)) {
            onDraftBoxFunResult(callback, 105, "参数不合法", "")
            return
        }

        // 草稿箱功能开关
        val isDraftFeatureOn = DraftBoxCheckUtils.isDraftFeatureOn()
        androidx.appcompat.d.f("isDraftFeatureOn=", isDraftFeatureOn, TAG)
        // A disabled draft feature reports code 101 with the toggle toast text.
        if (!isDraftFeatureOn) {
            DraftBoxCheckUtils.notifyResult(callback, 101, "feature toggle关闭",
                ConfigCenter.getString(R.string.media_sdk_draft_toggle_toast))
            return
        }
        k.c(Callable {
            val res: Int = try {
                DraftDatabase.queryDraftCount(userId, businessId, shopId)
            } finally {
                DraftDatabase.close()
            }
            Logger2.debug(TAG, "SSZMediaDraftBoxFunction getDraftBoxCount draftBoxCount=$res")
            // A negative count from the database means the query failed, and it is reported as
            // code 104.
            if (res < 0) {
                onDraftBoxFunResult(callback, 104, "查询草稿数时出现异常", "")
                return@Callable null
            }

            if (callback != null) {
                val result = SSZMediaDraftBoxFunResult(0, "操作成功", "")
                result.addResultMap("draft_box_count", res)
                callback.onResult(result)
            } else {
                Logger2.debug(TAG, "mediaDraftBoxFunCallback null")
            }
            null
        })
    }

    /**
     * Returns one page of drafts. lastDraftOffset must be 0 or more and pageSize above 0, for
     * example offset 20 with size 10 asks for the page after the first twenty rows. Any other
     * value is rejected as code 105.
     */
    override fun getDraftBoxDatas(
        userId: String,
        businessId: String,
        lastDraftOffset: Int,
        pageSize: Int,
        shopId: String?,
        callback: ISSZMediaDraftBoxFunCallback?,
    ) {
        Logger2.debug(TAG,
            "getDraftBoxDatas : userId=" + userId + "; businessId = " + businessId + "; " +
                    "" + "lastDraftOffset = " + lastDraftOffset + "; pageSize = " + pageSize + "; shopid=$shopId")
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(businessId) || lastDraftOffset < 0 || pageSize <= 0) {
            onDraftBoxFunResult(callback, 105, "参数不合法", "")
            return
        }

        // 草稿箱功能开关
        val isDraftFeatureOn = DraftBoxCheckUtils.isDraftFeatureOn()
        androidx.appcompat.d.f("isDraftFeatureOn=", isDraftFeatureOn, TAG)
        if (!isDraftFeatureOn) {
            DraftBoxCheckUtils.notifyResult(callback, 101, "feature toggle关闭",
                ConfigCenter.getString(R.string.media_sdk_draft_toggle_toast))
            return
        }
        k.c(Callable {
            val draftBoxDatas: MutableList<SSZMediaDraftBoxModel> = ArrayList()
            // The database is closed even if the page query throws.
            val drafts: List<SSZMediaDraft>? = try {
                DraftDatabase.queryDraftsByPage(userId, businessId, lastDraftOffset, pageSize, shopId)
            } finally {
                DraftDatabase.close()
            }

            if (drafts != null) {
                for (model: SSZMediaDraft in drafts) {
                    // Each record maps to a model with its cover path, index, draft id, last
                    // update time, draft type and model type.
                    val coverPath = model.draftDirectory + "/" + model.coverName
                    val draftBoxFunctionModel = SSZMediaDraftBoxModel(
                        model.userId, model.businessId, model.jobId, coverPath, model.shopId)
                    draftBoxFunctionModel.index = model.selectIndex
                    draftBoxFunctionModel.draftId = model.modelName
                    draftBoxFunctionModel.updateTime = model.lastUpdateTime
                    draftBoxFunctionModel.draftType = model.draftType
                    draftBoxFunctionModel.modelType = model.modelType
                    draftBoxDatas.add(draftBoxFunctionModel)
                }
            }

            // A null result means the query failed (code 104). An empty list is still a success
            // with an empty "draft_box_list".
            if (drafts != null) {
                Logger2.debug(TAG, "onDraftBoxFunResult msg=操作成功")
                if (callback != null) {
                    val result = SSZMediaDraftBoxFunResult(0, "操作成功", "")
                    result.addResultMap("draft_box_list", draftBoxDatas)
                    callback.onResult(result)
                } else {
                    Logger2.debug(TAG, "mediaDraftBoxFunCallback null")
                }
            } else {
                onDraftBoxFunResult(callback, 104, "获取草稿箱数据库记录异常", "")
            }
            null
        })
    }

    /**
     * Validates ids and the draft feature, then passes a RetakeModelExistTask to k.c. The answer
     * arrives later through the callback.
     */
    override fun isRetakeModelExist(
        jobId: String?,
        userId: String?,
        businessId: String?,
        callback: ISSZMediaDraftBoxFunCallback?,
    ) {
        Logger2.debug(TAG, "isRetakeModelExist jobId: $jobId")
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(businessId) || TextUtils.isEmpty(jobId)) {
            onDraftBoxFunResult(callback, 105, "参数不合法", "")
            return
        }

        if (!DraftBoxCheckUtils.checkDraftFeature(callback)) return
        k.c(RetakeModelExistTask(this, jobId, callback, userId, businessId))
    }

    /**
     * Removes the retake drafts (model source 1) of a job. Records that are already absent still
     * count as success, because the delete helper returns true when nothing matched.
     */
    override fun asyncRemoveRetakeDraftModel(
        jobId: String?,
        userId: String?,
        businessId: String?,
        callback: ISSZMediaDraftBoxFunCallback?,
    ) {
        Logger2.debug(TAG, "asyncRemoveRetakeDraftModel jobId: $jobId")
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(businessId) || TextUtils.isEmpty(jobId)) {
            onDraftBoxFunResult(callback, 105, "参数不合法", "")
            return
        }

        if (!DraftBoxCheckUtils.checkRemovable(callback)) return
        k.c(Callable {
            val res = deleteDraftsByBusIdAndUserId(userId, businessId, jobId, 1)
            if (res) {
                onDraftBoxFunResult(callback, 0, "操作成功", "")
            } else {
                onDraftBoxFunResult(callback, 104, "删除草稿箱数据库记录异常", "")
            }
            null
        })
    }

    /**
     * Saves the in-memory retake model of a job as a draft with draftType 1. Old retake records
     * for the job are deleted first, then the model is written and a new record is inserted. The
     * job must already have an entry with a model source in CompressModelCache.
     */
    override fun asyncSaveRetakeDraftModel(
        jobId: String?,
        userId: String?,
        businessId: String?,
        callback: ISSZMediaDraftBoxFunCallback?,
    ) {
        Logger2.debug(TAG, "asyncSaveRetakeDraftModel jobId: $jobId")
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(businessId) || TextUtils.isEmpty(jobId)) {
            onDraftBoxFunResult(callback, 105, "参数不合法", "")
            return
        }

        if (!DraftBoxCheckUtils.checkSavable(callback)) return
        val compressModel = CompressModelCache.get(jobId)
        // The cached model must have a model source, otherwise there is no data to save and code
        // 105 is reported.
        if (compressModel?.modelSource == null) {
            onDraftBoxFunResult(callback, 105, "参数不合法,jobId关联数据不存在", "")
            return
        }

        k.c(Callable {
            var isInsertToDataBase = false
            // This model gets the fixed values "1" and "0" in its fourth and fifth arguments.
            val retakeModel = SSZMediaDraftBoxModel(userId, businessId, jobId, "1", "0")
            retakeModel.draftType = 1
            // Any exception is logged and caught, so the insert flag stays false and code 104 is
            // reported.
            try {
                // 保存之前把老的草稿删除
                deleteDraftsByBusIdAndUserId(userId, businessId, jobId, 1)

                //首先存储相关model的关联信息
                val draftId = DraftModelUtils.saveDraftModel(retakeModel)
                //modelObj获取失败
                if (TextUtils.isEmpty(draftId)) {
                    onDraftBoxFunResult(callback, 102, "操作草稿箱Model异常", "")
                    return@Callable null
                }

                // A null result ends the task without a further callback from this method.
                val makeCoverResult = DraftModelUtils.getVideoId(retakeModel, callback) ?: return@Callable null

                val draftDirectory = DraftBoxNativeLoader.getInstance().getDraftDirectory(retakeModel.userId,
                    retakeModel.businessId,
                    retakeModel.jobId,
                    retakeModel.index,
                    retakeModel.draftType)
                val videoId = if (makeCoverResult.first) makeCoverResult.second else ""
                retakeModel.draftId = draftId

                // The record is stored with an empty cover name and with 1 in the field where
                // normal saves pass 0.
                val draft = SSZMediaDraft(0,
                    retakeModel.userId,
                    retakeModel.businessId,
                    retakeModel.jobId,
                    retakeModel.index,
                    draftDirectory,
                    draftId,
                    videoId,
                    "",
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    1,
                    DraftModelUtils.getModelType(retakeModel),
                    retakeModel.shopId)
                isInsertToDataBase = DraftDatabase.insertDraft(draft)
            } catch (e: Exception) {
                Logger2.error(TAG, e.message)
            } finally {
                DraftDatabase.close()
            }

            androidx.appcompat.d.f("保存retake数据库结果：", isInsertToDataBase, TAG)
            // Success returns code 0 with no result map.
            if (isInsertToDataBase) {
                if (callback != null) {
                    val result = SSZMediaDraftBoxFunResult(0, "操作成功", "")
                    callback.onResult(result)
                } else {
                    Logger2.debug(TAG, "mediaDraftBoxFunCallback null")
                }
            } else {
                onDraftBoxFunResult(callback, 104, "保存retake草稿箱数据库记录异常", "")
            }
            null
        })
    }

    /**
     * Synchronized with startDraftBoxNetWorkHelper so the map and the handler thread are never
     * changed by both at once. Once the last uploader is gone the thread is quit and cleared, so
     * the next start creates a new one.
     */
    @Synchronized
    override fun releaseJob(jobId: String?) {
        if (mDraftBoxNetWorkHelpers.containsKey(jobId)) {
            val netWorkHelper = mDraftBoxNetWorkHelpers[jobId]
            netWorkHelper?.release()
            mDraftBoxNetWorkHelpers.remove(jobId)
            Logger2.debug(TAG, "mDraftBoxNetWorkHelpers remove jobId : $jobId")
        }
        if (mDraftBoxNetWorkHelpers.size <= 0 && mHandlerThread != null) {
            Logger2.debug(TAG, "release mHandlerThread.quit() jobId : $jobId")
            mHandlerThread?.quit()
            mHandlerThread = null
        }
    }

    /**
     * Starts restoring the retake draft of a job with a DraftUploader that runs on the shared
     * handler thread. A second call for a job that still has an uploader returns at once, without
     * any callback.
     */
    @Synchronized
    internal fun startDraftBoxNetWorkHelper(jobId: String?, businessId: String?, editPageDataAdapter: EditPageDataAdapter?, draft: SSZMediaDraft, callback: ISSZMediaDraftBoxFunCallback?, modelObj: Any?) {
        if (mDraftBoxNetWorkHelpers.containsKey(jobId)) return
        val draftBoxNetworkHelper = DraftUploader(
            jobId, editPageDataAdapter, draft.draftDirectory)
        initHandlerThread()
        // The handler thread must exist before its looper is read, which is why initHandlerThread
        // runs first.
        draftBoxNetworkHelper.handler = Handler(mHandlerThread!!.looper)
        draftBoxNetworkHelper.callback = object: DraftUploader.RetakeDraftNetworkCallback {
            // Runs when the uploader finishes. Missing media paths are redirected to copies in the
            // draft directory, then the result is reported and the uploader for the job is
            // released.
            override fun onResult(z: Boolean, msg: String?) {
                Logger2.debug(TAG, "isRetakeModelExist draftBoxNetWorkCallBack onResult isSuccess = $z" +" ,mediaDraftBoxFunCallback=" +callback)

                //检验资源是否都下载好，没下载好更换文件地址
                val filePaths = editPageDataAdapter!!.retakeFilePaths
                var draftDirectory = draft.draftDirectory
                // When the record has no directory, the default one is built from the adapter's
                // user id with index 0 and type 0.
                if (TextUtils.isEmpty(draftDirectory)) {
                    draftDirectory = DraftBoxNativeLoader.getInstance().
                    getDraftDirectory(editPageDataAdapter.userId, businessId, jobId, 0, 0)
                }

                //更改路径
                if (filePaths != null && filePaths.size > 0) {
                    filePaths.forEachIndexed { i, filePath ->
                        val file = File(filePath)
                        var needDownload = false
                        // For camera and template-preview sources every missing file is replaced.
                        // For other sources only missing files the adapter marks as required are
                        // replaced. Source names are compared ignoring case.
                        if ("media_create".equals(editPageDataAdapter.fromSource, true)
                            || "media_template_preview".equals(editPageDataAdapter.fromSource, true)) {
                            if (!file.exists()) {
                                needDownload = true
                            }
                        } else {
                            if (editPageDataAdapter.isRequiredFile(i) && !file.exists()) {
                                needDownload = true
                            }
                        }
                        if (needDownload) {
                            Logger2.warn(TAG, "retake draft file:$filePath is not exit,jobId:$jobId")
                            val filename = FileUtils2.getFileName(filePath)
                            // The copy is looked up by file name alone. For example
                            // /sdcard/a/clip.mp4 is looked up as clip.mp4 inside the draft
                            // directory.
                            val draftFile = File(draftDirectory, filename)
                            if (draftFile.exists()) {
                                Logger2.info(TAG, "retake draft file EntitiesResource:${draftFile.path}")
                                // The adapter path is changed only when that copy exists.
                                // Otherwise a warning is logged and the path is left as it was.
                                editPageDataAdapter.setResourcePath(i, draftFile.path)
                            }else{
                                Logger2.warn(TAG, "retake draft file EntitiesResource 媒体资源不存在")
                            }

                        }
                    }
                }

                handleRetakeModelResult(z, jobId, callback, modelObj)
                // Releasing after the result removes this job's uploader and may quit the shared
                // thread.
                releaseJob(jobId)
            }

        }
        // The uploader is put in the map before start, so a callback that fires early can still
        // find and release it in releaseJob.
        mDraftBoxNetWorkHelpers[jobId] = draftBoxNetworkHelper
        Logger2.debug(TAG, "isRetakeModelExist ")
        draftBoxNetworkHelper.start()
    }


    /**
     * On success, bottom-bar models are cached as a one-item list with type 0 and compose models
     * with type 1, under the job id. Other model types are not cached but still report success. On
     * failure the callback gets code 1.
     */
    internal fun handleRetakeModelResult(z: Boolean, jobId: String?, callback: ISSZMediaDraftBoxFunCallback?, modelObj: Any?) {
        if (z) {
            if (modelObj is MediaEditBottomBarEntity) {
                val medias: MutableList<MediaEditBottomBarEntity> = ArrayList()
                medias.add(modelObj)
                val bottomBarAdapter = SSZMediaCompressModel(0, medias)
                CompressModelCache.put(jobId, bottomBarAdapter)
            } else if (modelObj is SSZEditPageComposeEntity) {
                val entity = SSZMediaCompressModel(1, modelObj)
                CompressModelCache.put(jobId, entity)
            }
            onDraftBoxFunResult(callback, 0, "操作成功", "")
        } else {
            onDraftBoxFunResult(callback, 1, "操作失败", "")
        }
    }

    /**
     * Creates and starts the shared thread only when none exists. Its callers hold the object
     * lock, so only one thread is created at a time.
     */
    private fun initHandlerThread() {
        if (mHandlerThread == null) {
            val handlerThread = HandlerThread("media_draftbox")
            mHandlerThread = handlerThread
            startThreadSafely(handlerThread)
        }
    }

    /**
     * Rejects a call that comes within the interval after the last accepted one. A time of 0 or
     * less means the default TIME_INTERVAL. Example: last accepted at 1000 ms, an open at 1200 ms
     * gives 200 < 300 and is rejected with code 1, and the timestamp stays at 1000.
     */
    private fun isOperationValid(callback: ISSZMediaDraftBoxFunCallback?, time: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val timeInterval = if (time <= 0) TIME_INTERVAL else time
        // The absolute difference means a clock that moved backwards by less than the interval
        // also blocks the call.
        if (abs(currentTimeMillis - operationTime) < timeInterval) {
            Logger2.debug(TAG, "操作频繁")
            callback?.onResult(SSZMediaDraftBoxFunResult(1, "操作频繁", ""))
            return false
        }
        operationTime = currentTimeMillis
        return true
    }

    /**
     * Sends a plain result with code, message and toast text. With no callback it only logs.
     */
    internal fun onDraftBoxFunResult(callback: ISSZMediaDraftBoxFunCallback?, code: Int, msg: String?, toast: String?) {
        if (callback != null) {
            Logger2.debug(TAG, "onDraftBoxFunResult : msg = $msg")
            callback.onResult(SSZMediaDraftBoxFunResult(code, msg, toast))
        } else {
            androidx.room.util.d.e("onDraftBoxFunResult : mediaDraftBoxFunCallback = null ; msg=", msg, TAG)
        }
    }

    /**
     * Passes the ids to the task unchecked. The task itself skips empty ids, and this call reports
     * no result.
     */
    override fun deleteRetakeDraftRecord(jobId: String?, userId: String?, businessId: String?) {
        k.c(DeleteRetakeDraftRecordTask(jobId, userId, businessId))
    }

    /**
     * Deletes the drafts with the given ids and then their files. An empty id list is code 105.
     * When none of the ids is found, the result is code 104.
     */
    override fun removeDraftBoxData(draftIds: List<String?>?, callback: ISSZMediaDraftBoxFunCallback?) {
        Logger2.debug(TAG, "removeDraftBoxData : draftIds$draftIds")
        if (draftIds == null || draftIds.size == 0) {
            onDraftBoxFunResult(callback, 105, "参数不合法", "")
            return
        }
        if (!DraftBoxCheckUtils.checkRemovable(callback)) return
        k.c(Callable {
            var result: Boolean
            var mediaDrafts: MutableList<SSZMediaDraft>? = null

            try {
                // Records are read before deleting so deleteDraftFiles still has their locations
                // after the rows are gone.
                mediaDrafts = DraftDatabase.queryDraftsByIds(draftIds)
                if (mediaDrafts != null && mediaDrafts.size > 0) {
                    result = DraftDatabase.deleteDraftsByIds(draftIds)
                } else {
                    Logger2.debug(TAG, "mediaDrafts == null || mediaDrafts.size() <= 0")
                    onDraftBoxFunResult(callback, 104, "删除草稿箱数据库记录异常", "")
                    return@Callable null
                }
            } finally {
                DraftDatabase.close()
            }

            if (result) {
                // Files are deleted only when the database delete succeeded.
                DraftModelUtils.deleteDraftFiles(mediaDrafts)
                onDraftBoxFunResult(callback, 0, "操作成功", "")
            } else {
                onDraftBoxFunResult(callback, 104, "删除草稿箱数据库记录异常", "")
            }
            null
        })
    }

    companion object {
        private const val TAG = "SSZMediaManager"
        /**
         * Default throttle interval in milliseconds, used when an operation passes 0 or less.
         */
        private const val TIME_INTERVAL = 100L
        /**
         * Larger interval used for opening the editor.
         */
        private const val TIME_INTERVAL_OPEN = 300L
    }
}
