package com.dalveren.sz.mediasdk.fittingroom.crop

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.fittingroom.FittingRoomConfig
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreateData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskData
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomViewModel
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.crop.view.IMGView
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity

@Keep
class SSZMediaFittingRoomCropActivity : BaseActivity() {
    private var cropView: IMGView? = null
    /**
     * Holds 0 or 1 here: task creation, a change of flow and every poll reply reset it to 0, and
     * only error code 100043 sets it to 1 before the body size panel opens.
     */
    private var showBodySizeFlag = 0
    /**
     * This value is passed as the confidence argument of every reportFailure call in this class.
     */
    private var confidence = 0.42f

    private fun handleChangeFlow(
        activity: SSZMediaFittingRoomCropActivity,
        processId: Long,
        data: SSZMediaFittingRoomTaskCreateData?
    ) {
        // The perf hook may take over this call
        if (perfEntry != null && ShPerfB.perf(
                arrayOf<Any?>(activity, processId, data), null, perfEntry, true, 55,
                arrayOf<Class<*>?>(
                    SSZMediaFittingRoomCropActivity::class.java,
                    Long::class.javaPrimitiveType,
                    SSZMediaFittingRoomTaskCreateData::class.java
                ),
                Void.TYPE
            )[0] as Boolean
        ) return
        // Replies are handled only when isOperateValid accepts this processId; otherwise they are
        // ignored.
        if (activity.isOperateValid(processId)) {
            if (data == null) {
                activity.dismissLoading()
                activity.showToastWhenFail()
                activity.viewModel.reportFailure(-1, activity.confidence, 0, "changeFlow data == null")
                return
            }
            val taskId = data.taskId ?: ""
            // A missing status becomes 13, which is above 10, so a reply without a status counts
            // as a failure.
            val status = data.status ?: 13
            activity.viewModel.taskType = data.taskType ?: 0
            activity.viewModel.taskCreateTime = data.ctime ?: 0L
            // An empty task id or any status above 10 ends the flow here and polling never starts.
            if (taskId.isEmpty() || status > 10) {
                activity.dismissLoading()
                activity.showToastWhenFail()
                activity.viewModel.reportFailure(
                    -1,
                    activity.confidence,
                    status,
                    "changeFlow taskId:$taskId status:$status"
                )
            } else {
                if (status == 3) {
                    activity.loadingDialog.dismiss()
                    activity.queueingDialog.show()
                }
                if (status == 3) {
                    activity.loadingDialog.dismiss()
                    activity.queueingDialog.show()
                }
                activity.viewModel.updateTaskId(taskId)
                // 0.41 marks the task as accepted. Polling later reports from 0.4 upward, and
                // download from 0.65.
                activity.updateLoadingProgress(processId, 0.41f)
                activity.showBodySizeFlag = 0
                // The first poll is given a delay of 0L. Later polls use the interval from each
                // reply.
                activity.doGetTask(processId, 0L)
            }
        }
    }

    private fun handleDownloadResultImage(path: String?, processId: Long, errorCode: Int, errorMsg: String) {
        if (ShPerfA.perf(
                arrayOf<Any?>(path, processId, errorCode, errorMsg), this, perfEntry, false, 60,
                arrayOf<Class<*>?>(
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                ),
                Void.TYPE
            ).on
        ) return
        MediaLogger.log(
            "SSZMediaFittingRoomCropActivity",
            "handleDownloadResultImage path:$path currentProcessId:$processId viewModel.processImgId:${viewModel.processImgId}"
        )
        // The result is handled in a block posted to cropView. If cropView is null, nothing runs:
        // no dialog is dismissed and no failure is reported.
        cropView?.post {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                    arrayOf<Any?>(this, processId, path, errorCode, errorMsg), null, perfEntry, true, 59,
                    arrayOf<Class<*>?>(
                        SSZMediaFittingRoomCropActivity::class.java,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        String::class.java
                    ),
                    Void.TYPE
                )
            ) {
                ShPerfC.perf(
                    arrayOf<Any?>(this, processId, path, errorCode, errorMsg), null, perfEntry, true, 59,
                    arrayOf<Class<*>?>(
                        SSZMediaFittingRoomCropActivity::class.java,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        String::class.java
                    ),
                    Void.TYPE
                )
                return@post
            }
            if (isOperateValid(processId)) {
                dismissLoading()
                // A path alone is not enough. The file must also exist before the success page
                // opens. Otherwise the caller's errorCode and errorMsg are reported.
                if (!path.isNullOrEmpty() && FileUtils2.fileExists(path)) {
                    viewModel.resultImagePath = path
                    jumpToFittingRoomSuccessPage()
                } else {
                    showToastWhenFail()
                    viewModel.reportFailure(errorCode, confidence, 0, errorMsg)
                }
            }
        }
    }

    private fun handleModelDownloadComplete(resultCode: Int, processId: Long) {
        if (ShPerfA.perf(
                arrayOf<Any?>(resultCode, processId), this, perfEntry, false, 66,
                arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Long::class.javaPrimitiveType),
                Void.TYPE
            ).on
        ) return
        MediaLogger.log(
            "SSZMediaFittingRoomCropActivity",
            "handleModelDownloadComplete resultCode:$resultCode currentProcessId:$processId viewModel.processImgId:${viewModel.processImgId}"
        )
        cropView?.post {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                    arrayOf<Any?>(processId, this, resultCode), null, perfEntry, true, 65,
                    arrayOf<Class<*>?>(
                        Long::class.javaPrimitiveType,
                        SSZMediaFittingRoomCropActivity::class.java,
                        Int::class.javaPrimitiveType
                    ),
                    Void.TYPE
                )
            ) {
                ShPerfC.perf(
                    arrayOf<Any?>(processId, this, resultCode), null, perfEntry, true, 65,
                    arrayOf<Class<*>?>(
                        Long::class.javaPrimitiveType,
                        SSZMediaFittingRoomCropActivity::class.java,
                        Int::class.javaPrimitiveType
                    ),
                    Void.TYPE
                )
                return@post
            }
            // Unlike the other handlers, this one compares directly against
            // viewModel.processImgId, so downloads for an older image are ignored.
            if (processId == viewModel.processImgId) {
                if (resultCode == 0) {
                    val bodyDetectModelPath = FittingRoomConfig.getBodyDetectModelPath()
                    val bodyLandmarkModelPath = FittingRoomConfig.getBodyLandmarkModelPath()
                    MediaLogger.log(
                        "SSZMediaFittingRoomCropActivity",
                        "handleModelDownloadComplete bodyDetectModelPath:$bodyDetectModelPath bodyLandmarkModelPath:$bodyLandmarkModelPath loadingDialog.isShowing():${loadingDialog.isShowing()} viewModel.processImgState:${viewModel.processImgState} viewModel.processImg:${viewModel.processImg}"
                    )
                    // Detection starts only if both model paths are set, loading is still shown,
                    // the state is 0 and an image is present. If any of these fails, nothing is
                    // done.
                    if (bodyDetectModelPath.isNotEmpty()
                        && bodyLandmarkModelPath.isNotEmpty()
                        && loadingDialog.isShowing()
                        && viewModel.processImgState == 0 && viewModel.processImg != null
                    ) {
                        doDetectBodyRect()
                    }
                } else if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss()
                    showToastWhenFail()
                    viewModel.reportFailure(-10000, confidence, 0, "模型下载失败resultCode:$resultCode")
                }
            }
        }
    }
    
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        private fun handleCreateTryonTaskResult(
            data: SSZMediaFittingRoomTaskCreateData?,
            processId: Long,
            activity: SSZMediaFittingRoomCropActivity
        ) {
            if (ShPerfA.perf(
                    arrayOf<Any?>(data, processId, activity), null, perfEntry, true, 57,
                    arrayOf<Class<*>?>(
                        SSZMediaFittingRoomTaskCreateData::class.java,
                        Long::class.javaPrimitiveType,
                        SSZMediaFittingRoomCropActivity::class.java
                    ),
                    Void.TYPE
                ).on
            ) return
            MediaLogger.log(
                "SSZMediaFittingRoomCropActivity",
                "handleCreateTryonTaskResult data:${data?.toString()} currentProcessId:$processId viewModel.processImgId:${activity.viewModel.processImgId}"
            )
            // The same checks as in handleChangeFlow apply. A null status becomes 13 and fails,
            // and so does an empty task id.
            if (activity.isOperateValid(processId)) {
                if (data == null) {
                    activity.dismissLoading()
                    activity.showToastWhenFail()
                    activity.viewModel.reportFailure(-1, activity.confidence, 0, "创建任务失败 data == null")
                    return
                }
                val taskId = data.taskId ?: ""
                val status = data.status ?: 13
                activity.viewModel.taskType = data.taskType ?: 0
                activity.viewModel.taskCreateTime = data.ctime ?: 0L
                if (taskId.isEmpty() || status > 10) {
                    activity.dismissLoading()
                    activity.showToastWhenFail()
                    activity.viewModel.reportFailure(
                        -1,
                        activity.confidence,
                        status,
                        "创建任务失败 taskId:$taskId status:$status"
                    )
                } else {
                    // Status 3 swaps loading for the queueing dialog. Any other accepted status
                    // makes sure only the loading dialog is visible.
                    if (status == 3) {
                        activity.loadingDialog.dismiss()
                        activity.queueingDialog.show()
                    } else {
                        if (activity.queueingDialog.isShowing()) {
                            activity.queueingDialog.dismiss()
                        }
                        if (!activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show()
                        }
                    }
                    activity.viewModel.updateTaskId(taskId)
                    activity.updateLoadingProgress(processId, 0.41f)
                    activity.doGetTask(processId, 0L)
                }
            }
        }

        private fun handleDownloadResultImageProgress(activity: SSZMediaFittingRoomCropActivity, processId: Long, progress: Int) {
            if (perfEntry != null && ShPerfB.perf(
                    arrayOf<Any?>(activity, processId, progress), null, perfEntry, true, 61,
                    arrayOf<Class<*>?>(
                        SSZMediaFittingRoomCropActivity::class.java,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    ),
                    Void.TYPE
                )[0] as Boolean
            ) return
            if (activity.isOperateValid(processId)) {
                // Values outside 1..100 are ignored. For example, 50 gives 0.65 + 0.5 × 0.35 =
                // 0.825, and 100 gives 1.0.
                if (progress > 0 && progress <= 100) {
                    // Download progress fills the last part of the loading bar, from 0.65 to 1
                    activity.updateLoadingProgress(processId, 0.65f + (progress / 100f) * 0.35000002f)
                }
            }
        }

        private fun handleGetTaskResult(
            activity: SSZMediaFittingRoomCropActivity,
            processId: Long,
            taskData: SSZMediaFittingRoomTaskData?
        ) {
            // The perf hook may take over this call, as in the other handlers.
            if (ShPerfA.perf(
                    arrayOf<Any?>(activity, processId, taskData), null, perfEntry, true, 63,
                    arrayOf<Class<*>?>(
                        SSZMediaFittingRoomCropActivity::class.java,
                        Long::class.javaPrimitiveType,
                        SSZMediaFittingRoomTaskData::class.java
                    ),
                    Void.TYPE
                ).on
            ) return
            if (activity.isOperateValid(processId)) {
                // The flag is reset before the null check, so even a null reply clears it.
                activity.showBodySizeFlag = 0
                if (taskData == null) {
                    activity.dismissLoading()
                    activity.showToastWhenFail()
                    activity.viewModel.reportFailure(-1, activity.confidence, 0, "轮训任务失败 data == null")
                    return
                }
                activity.viewModel.taskData = taskData
                val interval = taskData.interval ?: 0L
                val progress = taskData.progress ?: 0
                val modelId = taskData.customModelId ?: ""
                val resultImageId = taskData.result?.tryOnImage ?: ""
                MediaLogger.log(
                    "SSZMediaFittingRoomCropActivity",
                    "handleGetTaskResult delay:$interval progress:$progress customModelId:$modelId resultImageId:$resultImageId errorCode:${taskData.result?.errorCode} status:${taskData.status} taskId:${taskData.taskId} viewModel.taskId:${activity.viewModel.taskId}"
                )
                // A reply for a task id other than the current one stops here, after taskData has
                // already been stored on the view model.
                if (taskData.taskId != activity.viewModel.taskId) {
                    return
                }
                val ecode = taskData.result?.errorCode ?: 0
                // As at creation, a missing status becomes 13 and is stored as the task status.
                val status = taskData.status ?: 13
                activity.viewModel.taskStatus = status
                // For error code 100041, the task id is cleared and the image state is set to 3,
                // the same as for a status above 10.
                if (ecode == 100041) {
                    activity.dismissLoading()
                    activity.showToastWhenFail()
                    activity.viewModel.updateTaskId("")
                    activity.updateProcessImgStateInMainThread(processId, 3)
                    activity.viewModel.reportFailure(ecode, activity.confidence, taskData.status ?: 0, "")
                    return
                }
                // These error codes end the flow on the fail page
                if (ecode == 100042 || ecode == 100044 || ecode in 100045..100100) {
                    activity.dismissLoading()
                    activity.jumpToFittingRoomFailPage(false)
                    activity.viewModel.reportFailure(ecode, activity.confidence, taskData.status ?: 0, "")
                    return
                }
                // Error code 100043 does not fail the flow. It sets state 5 and body size source
                // 2, then opens the body size panel.
                if (ecode == 100043) {
                    activity.dismissLoading()
                    activity.viewModel.processImgState = 5
                    activity.viewModel.bodySizeSource = 2
                    activity.showBodySizeFlag = 1
                    activity.showBodySizePanel(processId)
                    return
                }
                // Status 2 keeps polling. Progress maps to 0.4..0.64: 50 gives 0.4 + 0.5 × 0.24 =
                // 0.52, which stays below the 0.65 where download progress starts.
                if (taskData.status == 2) {
                    if (activity.queueingDialog.isShowing()) {
                        activity.queueingDialog.dismiss()
                    }
                    if (!activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.show()
                    }
                    activity.updateLoadingProgress(
                        processId,
                        0.4f + (progress / 100f) * 0.23999998f,
                        true
                    )
                    activity.doGetTask(processId, interval)
                } else {
                    // Status 10 leads to downloading the result image. An empty result image id is
                    // reported as a failure instead.
                    if (taskData.status == 10) {
                        if (activity.queueingDialog.isShowing()) {
                            activity.queueingDialog.dismiss()
                        }
                        if (!activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show()
                        }
                        val viewModel = activity.viewModel
                        // The view model hook with id 41 may take over. Otherwise the model id is
                        // only logged.
                        if (ShPerfC.checkNotNull(FittingRoomViewModel.perfEntry) && ShPerfC.on(
                                arrayOf<Any?>(modelId), viewModel, FittingRoomViewModel.perfEntry, false, 41,
                                arrayOf<Class<*>?>(String::class.java), Void.TYPE
                            )
                        ) {
                            ShPerfC.perf(
                                arrayOf<Any?>(modelId), viewModel, FittingRoomViewModel.perfEntry, false, 41,
                                arrayOf<Class<*>?>(String::class.java), Void.TYPE
                            )
                        } else {
                            MediaLogger.log(
                                "SSZMediaFittingRoomCropViewModel",
                                "setCustomModelId customModelId:$modelId"
                            )
                        }
                        activity.viewModel.resultImageId = resultImageId
                        if (resultImageId.isEmpty()) {
                            activity.dismissLoading()
                            activity.showToastWhenFail()
                            activity.viewModel.reportFailure(ecode, activity.confidence, taskData.status ?: 0, "轮询任务失败 resultImageId null")
                        } else {
                            activity.doDownloadResultImage(processId)
                        }
                    } else if (taskData.status == 3) {
                        if (activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss()
                        }
                        if (!activity.queueingDialog.isShowing()) {
                            activity.queueingDialog.show()
                        }
                        activity.doGetTask(processId, interval)
                    } else if (status > 10) {
                        activity.dismissLoading()
                        activity.showToastWhenFail()
                        activity.viewModel.updateTaskId("")
                        activity.updateProcessImgStateInMainThread(processId, 3)
                        activity.viewModel.reportFailure(ecode, activity.confidence, taskData.status ?: 0, "轮询任务失败 status:$status")
                    }
                }
            }
        }
    }
}
