/*
 * Hosts the try-on photo crop screen and runs the try-on pipeline started from it. The photo is
 * decoded into the IMGView crop view, and a body-detection pass shifts the clip frame toward the
 * detected body. On the try-on tap, the crop bitmap goes through body detection (downloading the
 * models first if their paths are empty), an optional body size panel, save and upload, task
 * creation, polling and result download. The run ends by sending a result event through
 * BridgeEventUtils and finishing. Run state lives in FittingRoomViewModel, and each run is tagged
 * with processImgId, the timestamp of the last crop edit. Callbacks hold weak activity references,
 * and a result is acted on only while its id still matches and a loading or queueing dialog is
 * showing.
 */
package com.dalveren.sz.mediasdk.fittingroom.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import bolts.h
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.app.apm.ApmManager
import com.dalveren.app.asm.fix.androidx.ThreadFixer
import com.dalveren.app.dre.codepush.task.MainThreadCheck
import com.dalveren.app.dre.codepush.task.ThreadUtils
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediacamera.apis.cameraview.CameraErrorReporter
import com.dalveren.sz.mediaeffect.core.resource.func.EffectLog
import com.dalveren.sz.mediasdk.MediaSdkLog
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.bgm.trim.ProcessLogger
import com.dalveren.sz.mediasdk.bridge.entity.FittingRoomCropResult
import com.dalveren.sz.mediasdk.bridge.utils.BridgeEventUtils
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import com.dalveren.sz.mediasdk.endpoint.MediaEndpointHelper
import com.dalveren.sz.mediasdk.event.MediaActivityFinishEvent
import com.dalveren.sz.mediasdk.fittingroom.FittingRoomConfig
import com.dalveren.sz.mediasdk.fittingroom.FittingRoomModelManager
import com.dalveren.sz.mediasdk.fittingroom.SSZFittingRoomDataManager
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomCropData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreate
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreateData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskResult
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTryonBodyInfo
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTryonBodyRect
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTryonModelInfo
import com.dalveren.sz.mediasdk.fittingroom.view.BodySizePanel
import com.dalveren.sz.mediasdk.fittingroom.view.callback.BodySizePanelCallback
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.ChangeFlowTask
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.DelayedTaskRunnable
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomTaskClient
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomViewModel
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomViewModelFactory
import com.dalveren.sz.mediasdk.function.base.ProcessListener
import com.dalveren.sz.mediasdk.imageprocessor.utils.ImageSaveUtils
import com.dalveren.sz.mediasdk.live.crop.core.file.BitmapFileDecoder
import com.dalveren.sz.mediasdk.mediautils.download.DownloadManager
import com.dalveren.sz.mediasdk.mediautils.utils.ActivityUtils
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.JsonUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.network.NetworkUtils
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.sticker.crop.core.CropListener
import com.dalveren.sz.mediasdk.sticker.crop.core.CropMode
import com.dalveren.sz.mediasdk.sticker.crop.view.IMGView
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.util.AsyncImageLoader
import com.dalveren.sz.mediasdk.util.ConfigUtils
import com.dalveren.sz.mediasdk.util.JobPathUtils
import com.dalveren.sz.mediasdk.util.track.BodySizePanelShowTrack
import com.dalveren.sz.mediasdk.util.track.SSZTrackUtils
import com.dalveren.sz.mediasdk.util.track.TrackReportPrecondition
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialog
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialogPerf
import com.dalveren.sz.mediauicomponent.dialog.QueueingDialog
import com.dalveren.sz.sspeditor.SSPEditorBodyAnalysisResult
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.garena.android.appkit.tools.StringTools
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.EventBus

// Crop screen for fitting-room try-on photos.
@Keep
class SSZMediaFittingRoomCropActivity : BaseActivity() {
    /**
     * Holds the launch entry, the static hook entry, and static handlers that take the activity as
     * a parameter so that ProcessCallback and DownloadImageCallback can call them from a weak
     * reference.
     */
    companion object {
        private const val TAG = "SSZMediaFittingRoomCropActivity"
        private const val KEY_CROP_DATA = "crop_data"
        private const val KEY_PRE_PAGE = "pre_page"
        private const val KEY_TRY_ON_PHOTO_CROPPING_PAGE = "try_on_photo_cropping_page"
        /**
         * Values for showBodySizeFlag: 0 makes a changed Next on the body size panel create a new
         * task, 1 makes it send the change-flow request for the existing task; some code assigns
         * the literals 0 and 1 directly.
         */
        private const val KEY_BODY_SIZE_FLAG_CREATE = 0
        private const val KEY_BODY_SIZE_FLAG_CHANGE_FLOW = 1

        /**
         * Static hook entry read by most methods here: when it is set and the ShPerf helper
         * reports the call as handled, the method returns before running its own body.
         */
        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * The extra keys written here are the ones initIntent reads back: global_config as a
         * Parcelable, pre_page as a String and crop_data as a Serializable.
         */
        fun launch(activity: Activity, cropData: SSZMediaFittingRoomCropData, config: SSZMediaGlobalConfig?, prePage: String) {
            val intent = Intent(activity, SSZMediaFittingRoomCropActivity::class.java)
            intent.putExtra("global_config", config)
            intent.putExtra("pre_page", prePage)
            intent.putExtra("crop_data", cropData)

            // Request code 118 lets the caller tell this screen's result apart; onRetakeClick
            // returns RESULT_OK with no data before finishing.
            activity.startActivityForResult(intent, 118)
        }

        /**
         * Body posted by dismissLoading when it is called off the main thread; it runs the given
         * runnable unless the hook handles the call first.
         */
        private fun runDismissLoading(action: Runnable) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(action), null, perfEntry, true, 35, arrayOf<Class<*>>(Runnable::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(action), null, perfEntry, true, 35, arrayOf<Class<*>>(Runnable::class.java), Void.TYPE)
                return
            }
            action.run()
        }

        /**
         * Posted wrapper used by updateLoadingProgress off the main thread; it just runs the
         * prepared runnable on the view's thread.
         */
        private fun updateLoadingProgressLambda32(action: Runnable) {
            action.run()
        }

        /**
         * Posted wrapper used by updateProcessImgStateInMainThread so the state write happens on
         * the view's thread.
         */
        private fun updateProcessImgStateInMainThreadLambda27(action: Runnable) {
            action.run()
        }

        /**
         * Posted wrapper for showToastWhenFail; the hook result at index 0 decides whether the
         * toast runnable is skipped.
         */
        private fun runShowToastWhenFail(action: Runnable) {
            val perf = perfEntry
            if (perf != null && (ShPerfB.perf(arrayOf<Any>(action), null, perf, true, 100, arrayOf<Class<*>>(Runnable::class.java), Void.TYPE)[0] as Boolean)) {
                return
            }
            action.run()
        }

        /**
         * Handles the create-task response from ProcessCallback. On success it stores the task id,
         * sets progress to 0.41 and starts polling at once; on failure it closes dialogs, toasts
         * and reports.
         */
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
            // Drops the response when the run was replaced by a newer crop or the user closed both
            // dialogs, since isOperateValid needs a matching id and a visible dialog.
            if (activity.isOperateValid(processId)) {
                if (data == null) {
                    activity.dismissLoading()
                    activity.showToastWhenFail()
                    activity.viewModel.reportFailure(-1, activity.confidence, 0, "创建任务失败 data == null")
                    return
                }
                val taskId = data.taskId ?: ""
                // A missing status becomes 13, so a response without status falls into the failure
                // branch below because 13 > 10.
                val status = data.status ?: 13
                activity.viewModel.taskType = data.taskType ?: 0
                activity.viewModel.taskCreateTime = data.ctime ?: 0L
                // Example: taskId "abc" with status 3 continues, taskId "" or status 11 fails and
                // reports the status with code -1.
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
                    // Status 3 swaps the loading dialog for the queueing dialog; any other
                    // accepted status makes sure only the loading dialog is up, so exactly one
                    // dialog keeps isOperateValid true.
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
                    // The task id must be stored before doGetTask, which reads viewModel.taskId to
                    // build the poll request and later compares responses against it.
                    activity.viewModel.updateTaskId(taskId)
                    activity.updateLoadingProgress(processId, 0.41f)
                    activity.doGetTask(processId, 0L)
                }
            }
        }

        /**
         * Maps result-image download progress onto the loading bar for the run identified by
         * processId; stale runs and values outside 1..100 are ignored.
         */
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
                // Only 1..100 is used; for example progress 40 gives 0.65 + 0.40 × 0.35 = 0.79,
                // which the dialog shows as 79%.
                if (progress > 0 && progress <= 100) {
                    // Download progress fills the last part of the loading bar, from 0.65 to 1
                    activity.updateLoadingProgress(processId, 0.65f + (progress / 100f) * 0.35000002f)
                }
            }
        }

        /**
         * Handles each poll response. Depending on the error code and status, it ends in failure,
         * the fail page or the body size panel, polls again, or starts the result download.
         */
        private fun handleGetTaskResult(
            activity: SSZMediaFittingRoomCropActivity,
            processId: Long,
            taskData: SSZMediaFittingRoomTaskData?
        ) {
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
                // Resets the panel mode to create; only error 100043 below switches it to
                // change-flow mode.
                activity.showBodySizeFlag = 0
                if (taskData == null) {
                    activity.dismissLoading()
                    activity.showToastWhenFail()
                    activity.viewModel.reportFailure(-1, activity.confidence, 0, "轮训任务失败 data == null")
                    return
                }
                // The raw response is kept so onFailPageJump and onSuccessPageJump can send it in
                // the result event.
                activity.viewModel.taskData = taskData
                val interval = taskData.interval ?: 0L
                val progress = taskData.progress ?: 0
                val modelId = taskData.customModelId ?: ""
                val resultImageId = taskData.result?.tryOnImage ?: ""
                MediaLogger.log(
                    "SSZMediaFittingRoomCropActivity",
                    "handleGetTaskResult delay:$interval progress:$progress customModelId:$modelId resultImageId:$resultImageId errorCode:${taskData.result?.errorCode} status:${taskData.status} taskId:${taskData.taskId} viewModel.taskId:${activity.viewModel.taskId}"
                )
                // A response for a task that is no longer current, for example after doCancelTask
                // cleared the id, is logged but otherwise ignored.
                if (taskData.taskId != activity.viewModel.taskId) {
                    return
                }
                val ecode = taskData.result?.errorCode ?: 0
                // A null status becomes 13 and is also stored as taskStatus, which onNextClick
                // reads when choosing the dialog.
                val status = taskData.status ?: 13
                activity.viewModel.taskStatus = status
                // Error 100041 clears the task id and sets the image state to 3, so the next
                // attempt starts with a fresh create request.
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
                // Error 100043 opens the body size panel in change-flow mode, so the panel's Next
                // with changed values calls doChangeFlow instead of creating a new task.
                if (ecode == 100043) {
                    activity.dismissLoading()
                    activity.viewModel.processImgState = 5
                    activity.viewModel.bodySizeSource = 2
                    activity.showBodySizeFlag = 1
                    activity.showBodySizePanel(processId)
                    return
                }
                // Status 2 keeps polling after the server-given interval; statuses not matched by
                // any branch below schedule no further poll.
                if (taskData.status == 2) {
                    if (activity.queueingDialog.isShowing()) {
                        activity.queueingDialog.dismiss()
                    }
                    if (!activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.show()
                    }
                    // Example: progress 50 gives 0.4 + 0.5 × 0.24 = 0.52; the compare flag keeps
                    // the bar from falling below the dialog's minProgress.
                    activity.updateLoadingProgress(
                        processId,
                        0.4f + (progress / 100f) * 0.23999998f,
                        true
                    )
                    activity.doGetTask(processId, interval)
                } else {
                    // Status 10 switches to the download phase; both dialogs are adjusted first so
                    // the loading dialog is the one visible during download.
                    if (taskData.status == 10) {
                        if (activity.queueingDialog.isShowing()) {
                            activity.queueingDialog.dismiss()
                        }
                        if (!activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show()
                        }
                        val viewModel = activity.viewModel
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
                        // Without a result image id there is nothing to download, so the run ends
                        // in a toast and a failure report.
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

        /**
         * Builds the failure toast. The message depends on network availability, so an offline
         * device sees the network error text instead of the generic failure.
         */
        private fun showToastWhenFailLambda45(activity: SSZMediaFittingRoomCropActivity) {
            if (ShPerfA.perf(
                    arrayOf<Any?>(activity), null, perfEntry, true, 99,
                    arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java), Void.TYPE
                ).on
            ) {
                return
            }
            // No toast while a dialog is still up; callers call dismissLoading first, which from a
            // worker thread only runs after a post, so the check can see the dialog still showing.
            if (activity.isLoadingDialogShowing()) {
                return
            }
            if (NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showResToast(activity, com.dalveren.br.R.string.media_sdk_proceeding_failed)
            } else {
                ToastUtils.showResToast(activity, com.dalveren.br.R.string.media_sdk_tip_network_error)
            }
        }

        /**
         * Applies a progress value on the view's thread. It checks the run id again, because the
         * post may land after a newer run has started.
         */
        private fun updateLoadingProgressLambda31(requestId: Long, activity: SSZMediaFittingRoomCropActivity, newProgress: Float, needCompareProgress: Boolean) {
            if (perfEntry != null && ShPerfB.perf(
                    arrayOf<Any?>(requestId, activity, newProgress, (if (needCompareProgress) 1 else 0).toByte()),
                    null,
                    perfEntry,
                    true,
                    106,
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE,
                        SSZMediaFittingRoomCropActivity::class.java,
                        java.lang.Float.TYPE,
                        java.lang.Boolean.TYPE
                    ),
                    Void.TYPE
                )[0] as Boolean
            ) {
                return
            }
            // Stale requests are ignored so an old run cannot move the bar of the current one.
            if (requestId != activity.getViewModel().processImgId) {
                return
            }
            // With the compare flag the bar never shows less than minProgress, e.g. new 0.45
            // against minimum 0.52 shows 0.52.
            val progress = if (needCompareProgress) max(
                newProgress,
                activity.getLoadingDialog().minProgress()
            ) else newProgress
            val loadingDialog = activity.getLoadingDialog()
            // The dialog is updated only if the hook does not handle it, its activity is still
            // valid and it is showing.
            if (!ShPerfA.perf(
                    arrayOf<Any?>(progress), loadingDialog, LoadingDialogPerf.perfEntry, false, 18,
                    arrayOf<Class<*>>(java.lang.Float.TYPE), Void.TYPE
                ).on
                && !ActivityUtils.isActivityInvalid(loadingDialog.activity) && loadingDialog.isShowing()
            ) {
                try {
                    loadingDialog.progressView.setInstantProgress(progress)
                    // Example: 0.523 rounds to 52 and shows "52%"; onProgressChanged gets the same
                    // whole percent.
                    val percent = Math.round(progress * 100)
                    val progressText = loadingDialog.progressText
                    progressText.text = String.format(Locale.US, "%d%%", percent)
                    loadingDialog.onProgressChanged(percent)
                } catch (e: Exception) {
                    MediaLogger.error(TAG, "fail to set progress", e)
                }
            }
        }

        /**
         * Writes processImgState on the view's thread, ignoring requests whose id no longer
         * matches processImgId.
         */
        private fun updateProcessImgStateInMainThreadLambda26(requestId: Long, activity: SSZMediaFittingRoomCropActivity, newState: Int) {
            if (perfEntry != null && ShPerfB.perf(
                    arrayOf<Any?>(requestId, activity, newState),
                    null,
                    perfEntry,
                    true,
                    109,
                    arrayOf<Class<*>>(java.lang.Long.TYPE, SSZMediaFittingRoomCropActivity::class.java, Integer.TYPE),
                    Void.TYPE
                )[0] as Boolean
            ) {
                return
            }
            if (requestId != activity.getViewModel().processImgId) {
                return
            }
            activity.getViewModel().processImgState = newState
        }

        /**
         * Runs the first body detection on the original photo, used only to place the clip frame.
         * It uses FittingRoomModelManager paths and returns silently if either model path is
         * empty.
         */
        private fun startHumanBodyDetectLambda20(activity: SSZMediaFittingRoomCropActivity): Unit {
            val entry = perfEntry
            if (entry != null) {
                val result = ShPerfB.perf(
                    arrayOf<Any?>(activity), null, entry, true, 103,
                    arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java), Unit::class.java
                )
                if (result[0] as Boolean) {
                    return
                }
            }
            val modelManager = FittingRoomModelManager.instance
            val bodyDetectModelPath = modelManager.getBodyDetectModelPath()
            val bodyLandmarkModelPath = modelManager.getBodyLandmarkModelPath()
            MediaLogger.info(TAG, "startHumanBodyDetect bodyDetectModelPath:$bodyDetectModelPath bodyLandmarkModelPath:$bodyLandmarkModelPath")
            if (bodyDetectModelPath.isEmpty() || bodyLandmarkModelPath.isEmpty()) {
                return
            }
            // Loads both models into the view model before detectBody is called on it.
            activity.getViewModel().loadModels(bodyDetectModelPath, bodyLandmarkModelPath)
            val cropData = activity.cropData ?: return
            // Reads the full photo from cropData rather than the crop result, since this pass only
            // positions the initial frame.
            if (cropData.imgPath == null || !FileUtils2.isFileExists(cropData.imgPath)) {
                return
            }
            val bitmap = BitmapFactory.decodeFile(cropData.imgPath) ?: return
            if (bitmap.width <= 0 || bitmap.height <= 0) {
                return
            }
            // A null analysis result ends the pass without moving the frame.
            val analysisResult = activity.getViewModel().detectBody(bitmap, activity.confidence) ?: return
            // Box edges become fractions of the photo size, e.g. boxLeft 200 on a 1000-pixel-wide
            // photo gives 0.2; MediaCropViewMoveRunnable expects these 0..1 values.
            val left = analysisResult.boxLeft * 1.0f / bitmap.width
            val right = analysisResult.boxRight * 1.0f / bitmap.width
            val bottom = analysisResult.boxBottom * 1.0f / bitmap.height
            val top = analysisResult.boxTop * 1.0f / bitmap.height
            MediaLogger.info(TAG, "startHumanBodyDetect left:$left right:$right bottom:$bottom top:$top")
            // Only a box with positive bottom and right edges is used; the move is posted because
            // cropView must be changed on its own thread.
            if (bottom > 0 && right > 0) {
                if (activity.cropView != null) {
                    activity.cropView!!.post { startHumanBodyDetectLambda17(activity, left, right, top, bottom) }
                }
            }
            // The decoded bitmap is used only for detection, so it is recycled here in every path
            // that reaches this line.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }

        /**
         * Runs on the view's thread with the normalised box and either moves the frame now or
         * queues the move for onScrolledToCenter.
         */
        private fun startHumanBodyDetectLambda17(
            activity: SSZMediaFittingRoomCropActivity,
            left: Float,
            right: Float,
            top: Float,
            bottom: Float
        ) {
            if (ShPerfA.perf(
                    arrayOf<Any?>(activity, left, right, top, bottom),
                    null,
                    perfEntry,
                    true,
                    102,
                    arrayOf<Class<*>>(
                        SSZMediaFittingRoomCropActivity::class.java,
                        java.lang.Float.TYPE,
                        java.lang.Float.TYPE,
                        java.lang.Float.TYPE,
                        java.lang.Float.TYPE
                    ),
                    Void.TYPE
                ).on
            ) {
                return
            }
            val moveRunnable = MediaCropViewMoveRunnable(activity, left, right, top, bottom)
            // Move the clip area now if the view is already centred, otherwise wait until it is
            if (activity.hasScrollToCenter) {
                moveRunnable.run()
            } else {
                activity.clipViewMoveRunnable = moveRunnable
            }
        }
    }

    /**
     * The IMGView that shows the photo, produces the crop bitmap and serves as the post target for
     * most main-thread work here.
     */
    private var cropView: IMGView? = null
    private var bodySizeContainer: FrameLayout? = null
    /**
     * Input from the launching screen; its imgPath is the photo shown and used by the first
     * detection pass.
     */
    private var cropData: SSZMediaFittingRoomCropData? = null
    private var cropContainer: RelativeLayout? = null

    /**
     * Sent with button-click tracking to tell whether the user changed the crop.
     */
    private var isUseImageCrop = false

    /**
     * Timestamp of the last crop change; onNextClick copies it into viewModel.processImgId, so it
     * doubles as the id of each try-on run.
     */
    private var clipUpdateTime = System.currentTimeMillis()
    /**
     * Once set by a crop gesture, MediaCropViewMoveRunnable no longer moves the frame, so
     * automatic placement never overrides the user.
     */
    private var hasClipOrMoveImg = false

    /**
     * Set by the crop listener when the view finishes scrolling to centre; a body-based move
     * before that would be based on the wrong scroll position.
     */
    private var hasScrollToCenter=false;
    /**
     * Move waiting for onScrolledToCenter; it is run once and then cleared.
     */
    private var clipViewMoveRunnable: MediaCropViewMoveRunnable? = null
    private var prePage = ""
    private var tvTryon: RobotoTextView? = null
    private var tvTitle: RobotoTextView? = null
    private var ivClose: ImageView? = null
    private var tvRetake: RobotoTextView? = null
    private var tvCropTip: RobotoTextView? = null
    internal var lytRoot: RelativeLayout? = null
    /**
     * Decides what the body size panel's Next does when values changed (see the flag constants);
     * read in onNextButtonClick.
     */
    private var showBodySizeFlag = KEY_BODY_SIZE_FLAG_CREATE
    private var bodySizePanel: BodySizePanel? = null
    private var processTime = 0
    private var globalConfig: SSZMediaGlobalConfig? = null
    /**
     * Detection confidence threshold, 0.42 unless onCreate reads another value from the endpoint
     * config; it is passed to detectBody and every failure report.
     */
    private var confidence = 0.42f
    /**
     * Creates the view model through a factory keyed by getJobId(), so the first access must come
     * after initIntent has set globalConfig.
     */
    private val viewModelDelegate: Lazy<FittingRoomViewModel> = lazy {
        val factory = FittingRoomViewModelFactory(getJobId())
        ViewModelProvider(this, factory).get(FittingRoomViewModel::class.java)
    }

    /**
     * Named getter that goes through getViewModel, so every viewModel read here also passes the
     * hook check.
     */
    private val viewModel: FittingRoomViewModel
        @JvmName("viewModelValue") get() = getViewModel()

    /**
     * Guards initAddBodySizePanel so the panel view is created and added only once.
     */
    private var isInitBodySizeView = false

    /**
     * The loading dialog is built on first use with its callback bound to this activity;
     * setNotTouchOutside(false) is applied before any show.
     */
    private val loadingDialogDelegate: Lazy<LoadingDialog> = lazy {
        LoadingDialog(this).apply {
            defaultHandler = LoadingDialogDefaultHandler.INSTANCE
            setNotTouchOutside(false)
            setLoadingDialogCallback(LoadingDialogCallback(this, this@SSZMediaFittingRoomCropActivity))
        }
    }
    /**
     * The queueing dialog is built lazily the same way, with a callback holding this activity.
     */
    private val queueingDialogDelegate: Lazy<QueueingDialog> = lazy {
        QueueingDialog(this).apply {
            this.setNotTouchOutside(false)
            this.setQueueingDialogCallback(QueueingDialogCallback(this@SSZMediaFittingRoomCropActivity,this))
        }
    }
    /**
     * The dialog properties route through getLoadingDialog and getQueueingDialog so the hook can
     * supply the instances.
     */
    private val loadingDialog: LoadingDialog
        @JvmName("loadingDialogValue") get() = getLoadingDialog()
    private val queueingDialog: QueueingDialog
        @JvmName("queueingDialogValue") get() = getQueueingDialog()

    // Fits the crop view into the container at a 9:16 (width:height) ratio.
    private fun calculateClipViewLayout(imgWidth: Int, imgHeight: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(imgWidth, imgHeight),
                this,
                perfEntry,
                false,
                32,
                arrayOf<Class<*>>(Int::class.java, Int::class.java),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(imgWidth, imgHeight),
                this,
                perfEntry,
                false,
                32,
                arrayOf<Class<*>>(Int::class.java, Int::class.java),
                Void.TYPE
            )
            return
        }
        // Example: a 1080×2400 container gives 1080 × 16 / 9 = 1920, which fits, so the view is
        // 1080×1920.
        cropContainer?.let { container ->
            val width = container.width
            val height = container.height
            var calWidth = width
            var calHeight = (width * 16.0 / 9.0).toInt()
            cropView?.setNeedScrollToCenter(true)
            var scale = 0f
            // Example: a 1080×1600 container cannot fit 1920, so height becomes 1600 and width
            // 1600 × 9 / 16 = 900.
            if (calHeight > height) {
                calHeight = height
                calWidth = (height * 9.0 / 16.0).toInt()
                cropView?.let { cv ->
                    val lp = cv.layoutParams
                    lp.width = calWidth
                    lp.height = calHeight
                    // The larger ratio makes the image cover the whole frame; for a 1000×2000
                    // photo in 900×1600 the scale is max(0.9, 0.8) = 0.9.
                    scale = maxOf((calWidth *1.0f/ imgWidth), calHeight *1.0f/ imgHeight)
                    cropView?.setFitFullScale(scale)
                    cv.layoutParams = lp
                }
            } else {
                cropView?.let { cv ->
                    val lp = cv.layoutParams
                    lp.width = calWidth
                    lp.height = calHeight
                    scale = maxOf(calWidth *1.0f/ imgWidth, calHeight *1.0f/ imgHeight)
                    cropView?.setFitFullScale(scale)
                    cv.layoutParams = lp
                }
            }
        }
    }



    /**
     * Decodes the photo at imgPath with default BitmapFactory options through BitmapFileDecoder;
     * returns null when that decoder does.
     */
    private fun decodeImg(path: String): Bitmap? {
        val model: AFz2aModel = ShPerfA.perf(
            arrayOf<Any?>(path),
            this,
            perfEntry,
            false,
            33,
            arrayOf<Class<*>>(String::class.java),
            Bitmap::class.java
        )
        if (model.on) return model.result as Bitmap?
        val decoder = BitmapFileDecoder(path)
        return decoder.decode(BitmapFactory.Options())
    }

    /**
     * Closes both dialogs on the main thread, directly when already there or posted through
     * cropView otherwise.
     */
    private fun dismissLoading() {
        if (ShPerfA.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                36,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).on) return
        val runnable = DismissLoadingRunnable(this)
        if (MainThreadCheck.isMainThread(Thread.currentThread())) {
            runnable.run()
        } else {
            cropView?.post { runDismissLoading(runnable) }
        }
    }

    /**
     * Dismisses both dialogs together whenever either is showing, so isOperateValid turns false
     * and pending callbacks of the run are ignored.
     */
    private fun dismissLoadingDialogs() {
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(
                arrayOf<Any?>(this),
                null,
                entry,
                true,
                34,
                arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java),
                Void.TYPE
            )[0] as Boolean
        ) return
        if (isLoadingDialogShowing()) {
            loadingDialog.dismiss()
            queueingDialog.dismiss()
        }
    }

    /**
     * Cancels the current task: it closes dialogs, resets panel mode, asks the task client to
     * cancel the stored task id, clears that id and removes pending auto-retry messages.
     */
    internal fun doCancelTask() {
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(
                arrayOf<Any?>(),
                this,
                entry,
                false,
                37,
                arrayOf<Class<*>>(),
                Void.TYPE
            )[0] as Boolean
        ) return
        dismissLoading()
        showBodySizeFlag = KEY_BODY_SIZE_FLAG_CREATE
        // State 3 for the current run, the same value set when a task is about to be created or
        // has failed.
        updateProcessImgStateInMainThread(viewModel.processImgId, 3)
        MediaSdkLog.appendAndLog(StringBuilder("doCancelTask taskId:"), viewModel.taskId, TAG)
        val model = viewModel
        val taskId = viewModel.taskId
        val callback = ProcessCallback(this, viewModel.processImgId)
        // The cancel request uses the task id read before it is cleared below, with a callback
        // tied to the current run.
        if (!ShPerfA.perf(
                arrayOf<Any?>(taskId, callback),
                model,
                FittingRoomViewModel.perfEntry,
                false,
                3,
                arrayOf<Class<*>>(String::class.java, FittingRoomTaskClient.TaskCallback::class.java),
                Void.TYPE
            ).on
        ) {
            model.taskClient().cancelTask(taskId, callback)
        }
        // Clearing the id makes any later poll response for the old task fail the task id check in
        // handleGetTaskResult.
        viewModel.updateTaskId("")
        val retryModel = viewModel
        if (ShPerfC.checkNotNull(FittingRoomViewModel.perfEntry) && ShPerfC.on(
                arrayOf<Any?>(),
                retryModel,
                FittingRoomViewModel.perfEntry,
                false,
                5,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(),
                retryModel,
                FittingRoomViewModel.perfEntry,
                false,
                5,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
        } else {
            // Removes every queued auto-retry message so a cancelled task is not retried.
            retryModel.autoRetryHandler?.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Sends the change-flow request for the current task with the gender, height and weight from
     * the panel; the response comes back through ProcessCallback.onChangeFlow.
     */
    private fun doChangeFlow(currentId:Long) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(currentId),
                this,
                perfEntry,
                false,
                38,
                arrayOf<Class<*>>(Long::class.java),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(currentId),
                this,
                perfEntry,
                false,
                38,
                arrayOf<Class<*>>(Long::class.java),
                Void.TYPE
            )
            return
        }
        // newTaskId is cleared before a new request, as doCreateTask also does.
        viewModel.newTaskId = null
        updateLoadingProgress(currentId,0.4f)
        val model = viewModel
        val taskId = viewModel.taskId
        val callback = ProcessCallback(this,viewModel.processImgId)
        val modelPerfEntry = FittingRoomViewModel.perfEntry
        if (modelPerfEntry == null || !(ShPerfB.perf(
                arrayOf<Any?>(taskId, callback),
                model,
                modelPerfEntry,
                false,
                4,
                arrayOf<Class<*>>(String::class.java, FittingRoomTaskClient.TaskCallback::class.java),
                Void.TYPE
            )[0] as Boolean)
        ) {
            // Body values are read from the view model at call time, so the panel must have stored
            // them first.
            val client = model.taskClient()
            val bodyHeight = model.bodyHeight
            val bodyWeight = model.bodyWeight
            val gender = model.gender
            if (!ShPerfA.perf(
                    arrayOf<Any?>(taskId, bodyHeight, bodyWeight, gender, callback),
                    client,
                    FittingRoomTaskClient.perfEntry,
                    false,
                    6,
                    arrayOf<Class<*>>(
                        String::class.java,
                        Int::class.java,
                        Int::class.java,
                        Int::class.java,
                        FittingRoomTaskClient.TaskCallback::class.java
                    ),
                    Void.TYPE
                ).on
            ) {
                bolts.h.c(ChangeFlowTask(taskId, bodyHeight, bodyWeight, gender, client, callback))
            }
        }
    }

    /**
     * Creates the try-on task from the uploaded image, model type, body info, item ids and
     * clothing type; the response goes to handleCreateTryonTaskResult through ProcessCallback.
     */
    private fun doCreateTask(currentId:Long) {
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(
                arrayOf<Any?>(currentId),
                this,
                entry,
                false,
                40,
                arrayOf<Class<*>>(Long::class.java),
                Void.TYPE
            )[0] as Boolean
        ) return
        ProcessLogger.appendAndLog(
            StringBuilder("doCreateTask currentProcessId:").append(currentId).append(" viewModel.processImgId:"),
            viewModel.processImgId,
            TAG
        )
        val model = viewModel
        // A task needs a model type, an uploaded image and body info
        val canCreateTask = if (ShPerfC.checkNotNull(FittingRoomViewModel.perfEntry) && ShPerfC.on(
                arrayOf<Any?>(),
                model,
                FittingRoomViewModel.perfEntry,
                false,
                2,
                arrayOf<Class<*>>(),
                Boolean::class.java
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(),
                model,
                FittingRoomViewModel.perfEntry,
                false,
                2,
                arrayOf<Class<*>>(),
                Boolean::class.java
            ) as Boolean
        } else {
            model.modelType > 0 && !model.uploadImageId.isNullOrEmpty() && model.tryonBodyInfo != null
        }
        // If the check fails, the run ends through onCreateTaskUnavailable, posted so its UI work
        // happens on the view's thread.
        if (canCreateTask) {
            viewModel.newTaskId = null
            showBodySizeFlag = KEY_BODY_SIZE_FLAG_CREATE
            // State 3 and progress 0.4 mark the start of task creation for this run.
            updateProcessImgStateInMainThread(currentId, 3)
            updateLoadingProgress(currentId,0.4f)
            val createModel = viewModel
            val callback = ProcessCallback(this,currentId)
            if (!ShPerfA.perf(
                    arrayOf<Any?>(callback),
                    createModel,
                    FittingRoomViewModel.perfEntry,
                    false,
                    6,
                    arrayOf<Class<*>>(FittingRoomTaskClient.TaskCallback::class.java),
                    Void.TYPE
                ).on
            ) {
                val taskCreate = SSZMediaFittingRoomTaskCreate()
                val modelInfo = SSZMediaFittingRoomTryonModelInfo()
                modelInfo.modelImage = createModel.uploadImageId ?: ""
                modelInfo.modelType = createModel.modelType
                // Only model type 2 sends gender, weight and height; other types send just the
                // image and body info.
                if (createModel.modelType == 2) {
                    modelInfo.gender = createModel.gender
                    modelInfo.weight = createModel.bodyWeight
                    modelInfo.height = createModel.bodyHeight
                }
                // Body info comes from updateViewModelBodyInfo after detection; the create check
                // above makes sure it is not null.
                val bodyInfo = createModel.tryonBodyInfo
                if (bodyInfo != null) {
                    modelInfo.bodyInfo = bodyInfo
                }
                taskCreate.modelInfo = modelInfo
                taskCreate.itemIdList = createModel.itemIdList
                taskCreate.clothingType = createModel.clothingType
                // The request runs through the task client; its result reaches
                // ProcessCallback.onCreateTryonTaskResult.
                createModel.taskClient().createTask(taskCreate, callback)
            }
        } else {
            MediaLogger.log(TAG, "viewModel.canCreateTask false")
            cropView?.post {
                onCreateTaskUnavailable()
            }
        }
    }

    /**
     * Ends a run that cannot create a task, putting model type, upload id and body info in the
     * failure report text.
     */
    private fun onCreateTaskUnavailable() {
        if (ShPerfA.perf(
                arrayOf<Any?>(this),
                null,
                perfEntry,
                true,
                39,
                arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java),
                Void.TYPE
            ).on
        ) return
        dismissLoading()
        showToastWhenFail()
        viewModel.reportFailure(-1,confidence, 0,"doCreateTask canCreateTask false modelType:${viewModel.modelType}  uploadImageId:${viewModel.uploadImageId} tryonBodyInfo:${viewModel.tryonBodyInfo}")
    }

    /**
     * 检测人体
     */
    private fun doDetectBodyRect() {
        if (perfEntry != null && ShPerfB.perf(arrayOfNulls<Any>(0), this, perfEntry, false, 43, arrayOfNulls<Class<*>>(0), Void.TYPE)[0] as Boolean) {
            return
        }
        // These paths come from FittingRoomConfig, unlike the first pass in
        // startHumanBodyDetectLambda20, which uses FittingRoomModelManager.
        val bodyDetectPath = FittingRoomConfig.getBodyDetectModelPath()
        val bodyLandMarkPath = FittingRoomConfig.getBodyLandmarkModelPath()

        // State 0 marks that this run waits for models; handleModelDownloadComplete starts
        // detection only while the state is still 0.
        updateProcessImgStateInMainThread(getViewModel().processImgId, 0)
        MediaLogger.log("SSZMediaFittingRoomCropActivity", "doDetectBodyRect processImgId:${getViewModel().processImgId} bodyDetectModelPath:$bodyDetectPath bodyLandmarkModelPath:$bodyLandMarkPath")

        // Each missing model starts its own download with a callback tied to the current run; both
        // may run at once.
        if (bodyDetectPath.isNullOrEmpty()) {
            updateLoadingProgress(getViewModel().processImgId, 0.05f)
            FittingRoomConfig.downloadBodyDetectModel(ModelDownloadCallback(this, getViewModel().processImgId))
        }

        if (bodyLandMarkPath.isNullOrEmpty()) {
            updateLoadingProgress(getViewModel().processImgId, 0.05f)
            FittingRoomConfig.downloadBodyLandmarkModel(ModelDownloadCallback(this, getViewModel().processImgId))
        }
        // Without both models the method stops here; a download completion calls it again once
        // both paths are present.
        if (bodyDetectPath.isEmpty() || bodyLandMarkPath.isEmpty()) {
            return
        }
        val currentProcessId = getViewModel().processImgId
        // Setting state 1 before detection keeps a second model download completion from starting
        // detection twice.
        updateLoadingProgress(currentProcessId, 0.15f)
        updateProcessImgStateInMainThread(currentProcessId, 1)

        // The detection work runs inside the block handed to bolts.h.c; everything touching views
        // afterwards is posted through cropView.
        bolts.h.c {
            val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(this, bodyDetectPath, bodyLandMarkPath, java.lang.Long.valueOf(currentProcessId)), null, perfEntry, true, 42, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, String::class.java, String::class.java, java.lang.Long.TYPE), Unit::class.java)
            if (model.on) {
                return@c
            }
            try {
                // The crop bitmap comes from prepareCrop; a null bitmap ends the block with only a
                // log line.
                val processBitmap = getViewModel().processImg
                if (processBitmap == null) {
                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "doDetectBodyRect bitmap == null")
                    return@c
                }
                // Detection gets a mutable ARGB_8888 copy that is recycled afterwards, so the
                // stored crop stays intact for the later save and upload.
                val scaledBitmap = processBitmap.copy(Bitmap.Config.ARGB_8888, true)
                getViewModel().initBodyModels(bodyDetectPath, bodyLandMarkPath)
                val bodyAnalysisResult = getViewModel().detectBody(scaledBitmap, confidence)

                if (!scaledBitmap.isRecycled) {
                    scaledBitmap.recycle()
                }
                // Body info is written only if the run is still current, so a stale detection
                // cannot overwrite a newer run's data.
                if (isOperateValid(currentProcessId)) {
                    updateViewModelBodyInfo(bodyAnalysisResult, processBitmap.width, processBitmap.height)

                    if ((getViewModel().imagePath.isNullOrEmpty() || !FileUtils2.isFileExists(getViewModel().imagePath)) && getViewModel().resultState == 4) {
                        // 图片没有人像快速分支时保存图片。
                        // 保存图片
                        val path = ImageSaveUtils.saveBitmap(processBitmap, getJobId())
                        getViewModel().imagePath = path

                        // 保存异常
                        if (!FileUtils2.isFileExists(path)) {
                            MediaLogger.log("SSZMediaFittingRoomCropActivity", "doDetectBodyRect 保存图片异常")
                            dismissLoading()
                            showToastWhenFail()
                            getViewModel().reportFailure(
                                -10001,
                                confidence,
                                0,
                                "doDetectBodyRect" + "保存图片异常")
                            return@c
                        }
                    }
                }

                // The next step is chosen on the view's thread and only while the run is current
                // and the view model's stage is 1.
                cropView?.post {
                    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(this, java.lang.Long.valueOf(currentProcessId)), null, perfEntry, true, 41, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, java.lang.Long.TYPE), Void.TYPE)) {
                        ShPerfC.perf(arrayOf<Any?>(this, java.lang.Long.valueOf(currentProcessId)), null, perfEntry, true, 41, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, java.lang.Long.TYPE), Void.TYPE)
                        return@post
                    }
                    if (isOperateValid(currentProcessId) && getViewModel().stage == 1) {
                        // resultState 2 opens the body size panel in create mode, resultState 4
                        // goes to the fail page with isByApp true, and any other value continues
                        // to upload.
                        if (getViewModel().resultState == 2) {
                            updateProcessImgStateInMainThread(currentProcessId, 6)
                            showBodySizeFlag = 0
                            showBodySizePanel(currentProcessId)
                            dismissLoading()
                        } else if (getViewModel().resultState == 4) {
                            dismissLoading()
                            jumpToFittingRoomFailPage(true)
                            getViewModel().reportFailure(
                                -10001,
                                confidence,
                                0,
                                "人脸检测失败")
                        } else {
                            doUploadCropImage(currentProcessId)
                        }
                    }
                }

            } catch (e: Throwable) {
                // Any error ends the run with code -10001 and a message built from the exception.
                CameraErrorReporter.logError(e, StringBuilder("doDetectBodyRect error:"), "SSZMediaFittingRoomCropActivity")
                this.dismissLoading()
                this.showToastWhenFail()
                getViewModel().reportFailure(-10001, confidence, 0, androidx.core.app.l.a(e, StringBuilder("doDetectBodyRect error:")))
            }
            Unit
        }
    }

    /**
     * 下载效果图
     */
    private fun doDownloadResultImage(processId: Long) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(java.lang.Long.valueOf(processId)), this, perfEntry, false, 44, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(java.lang.Long.valueOf(processId)), this, perfEntry, false, 44, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)
            return
        }
        // State 7 and progress 0.65 mark the download phase; handleDownloadResultImageProgress
        // fills 0.65 to 1.
        this.updateProcessImgStateInMainThread(processId, 7)
        this.updateLoadingProgress(processId, 0.65f)
        val resultImageId = getViewModel().resultImageId ?: ""

        EffectLog.log("doDownloadResultImage resultImageId:", resultImageId, "SSZMediaFittingRoomCropActivity")
        val viewModel = getViewModel()
        val jobId = getJobId()
        // The callback carries the run id so success, error and cancel are checked against the
        // current run.
        val downloadCallback: DownloadManager.DownloadCallback = DownloadImageCallback(this, processId, resultImageId)
        if (ShPerfC.checkNotNull(FittingRoomViewModel.perfEntry) && ShPerfC.on(arrayOf<Any?>(jobId, resultImageId, downloadCallback), viewModel, FittingRoomViewModel.perfEntry, false, 8, arrayOf<Class<*>>(String::class.java, String::class.java, DownloadManager.DownloadCallback::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(jobId, resultImageId, downloadCallback), viewModel, FittingRoomViewModel.perfEntry, false, 8, arrayOf<Class<*>>(String::class.java, String::class.java, DownloadManager.DownloadCallback::class.java), Void.TYPE)
        } else {
            // The file name comes from the result image id and is placed in the job's directory,
            // so the same result can be found there again.
            val fileName = DownloadManager.getInstance().getFileName(resultImageId)
            val path = JobPathUtils.getJobDir(jobId)
            val downloadPath = DownloadManager.getInstance().getCachedFilePath(path, fileName)
            // Depending on the check of the cached path, it either starts a download into the job
            // directory or hands that cached path straight to onSuccess.
            if (!com.appsflyer.internal.w0.a(downloadPath)) {
                DownloadManager.getInstance().download(path, fileName, true, downloadCallback)
            } else {
                downloadCallback.onSuccess(downloadPath)
            }
        }
    }

    /**
     * 轮询
     */
    private fun doGetTask(processId: Long, delay: Long) {
        if (ShPerfA.perf(arrayOf<Any?>(java.lang.Long.valueOf(processId), java.lang.Long.valueOf(delay)), this, perfEntry, false, 45, arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE), Void.TYPE).on) {
            return
        }
        MediaSdkLog.log(StringBuilder("doGetTask currentProcessId:").append(processId).append(" viewModel.processImgId:")
            .append(getViewModel().processImgId).append(" taskId:"), getViewModel().taskId, "SSZMediaFittingRoomCropActivity")

        // Stage 4 lets doOtherProcess resume polling if the flow is re-entered from the body size
        // panel.
        getViewModel().stage = 4
        val viewModel = getViewModel()
        val taskId = getViewModel().taskId
        val processCallback = ProcessCallback(this, processId)
        if (FittingRoomViewModel.perfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(taskId, processCallback, java.lang.Long.valueOf(delay)), viewModel, FittingRoomViewModel.perfEntry, false, 28, arrayOf<Class<*>>(String::class.java, FittingRoomTaskClient.TaskCallback::class.java, java.lang.Long.TYPE), Void.TYPE)[0] as Boolean)) {
            // Start the task thread once, then poll now or after the delay
            if (!ShPerfA.perf(arrayOfNulls<Any>(0), viewModel, FittingRoomViewModel.perfEntry, false, 33, arrayOfNulls<Class<*>>(0), Void.TYPE).on && viewModel.taskThread == null) {
                // The polling thread is created only once and stored on the view model, so later
                // polls reuse it.
                val taskThread = HandlerThread("MediaFittingRoomCropTask")
                if (ShPerfC.checkNotNull(FittingRoomViewModel.perfEntry) && ShPerfC.on(arrayOf<Any?>(taskThread), null, FittingRoomViewModel.perfEntry, true, 569912, arrayOf<Class<*>>(HandlerThread::class.java), Void.TYPE)) {
                    ShPerfC.perf(arrayOf<Any?>(taskThread), null, FittingRoomViewModel.perfEntry, true, 569912, arrayOf<Class<*>>(HandlerThread::class.java), Void.TYPE)
                } else {
                    try {
                        if (ThreadFixer.isEnabled()) {
                            ThreadFixer.fix(taskThread)
                        }
                    } catch (e: Throwable) {
                        ApmManager.getInstance().reportError(e)
                    }
                    taskThread.start()
                }
                // The handler is built on the started thread's looper, so delayed polls run on
                // that thread.
                viewModel.taskHandler = Handler(taskThread.looper)
                viewModel.taskThread = taskThread
            }
            // Removing queued messages keeps at most one pending poll, so repeated calls do not
            // stack polls.
            viewModel.taskHandler?.removeCallbacksAndMessages(null)
            // With a delay the poll is queued on the task thread; with 0 it calls getTask directly
            // on the calling thread.
            if (delay > 0L) {
                viewModel.taskHandler?.postDelayed(DelayedTaskRunnable(viewModel, taskId, processCallback), delay)
            } else {
                viewModel.taskClient().getTask(taskId, processCallback)
            }
        }
    }

    /**
     * 其他初始化操作
     */
    private fun doOtherProcess() {
        if (perfEntry != null && ShPerfB.perf(arrayOfNulls<Any>(0), this, perfEntry, false, 46, arrayOfNulls<Class<*>>(0), Void.TYPE)[0] as Boolean) {
            return
        }
        // Resumes a run from the stage stored in the view model: no created task id means upload
        // first, then create, change flow, poll or download in that order of checks.
        if (getViewModel().createdTaskId.isNullOrEmpty()) {
            doUploadCropImage(getViewModel().processImgId)
            return
        }

        // Stage 3 or a missing task id means a new task is needed.
        if (getViewModel().stage == 3 || getViewModel().taskId.isNullOrEmpty()) {
            this.doCreateTask(getViewModel().processImgId)
            return
        }

        // Stage 5 resumes the change-flow request.
        if (getViewModel().stage == 5) {
            this.doChangeFlow(getViewModel().processImgId)
            return
        }

        // Stage 4 restarts polling at once from 0.41.
        if (getViewModel().stage == 4) {
            updateLoadingProgress(getViewModel().processImgId, 0.41f)
            this.doGetTask(getViewModel().processImgId, 0L)
            return
        }

        // Stage 7 downloads only if a result image id exists; any other combination does nothing.
        if (getViewModel().stage == 7 && !getViewModel().resultImageId.isNullOrEmpty()) {
            this.doDownloadResultImage(getViewModel().processImgId)
            return
        }
    }

    // Saves the crop image if needed, then uploads it or creates the task
    private fun doUploadCropImageTask(currentProcessId: Long) {
        // Called from doUploadCropImage. It saves the crop to a file when no saved file exists,
        // then uploads it, or creates the task directly if a created task id already exists.
        val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(java.lang.Long.valueOf(currentProcessId), this), null, perfEntry, true, 48, arrayOf<Class<*>>(java.lang.Long.TYPE, SSZMediaFittingRoomCropActivity::class.java), Unit::class.java)
        if (model.on) {
            return
        }
        ProcessLogger.log(StringBuilder().append("doUploadCropImage processImgId:").append(currentProcessId)
            .append(" viewModel.processImgId:"), getViewModel().processImgId, "SSZMediaFittingRoomCropActivity")
        // Only the current run proceeds; a stale request returns without touching dialogs.
        if (currentProcessId == getViewModel().processImgId) {
            val processBitmap = getViewModel().processImg
            if (processBitmap == null) {
                MediaLogger.log("SSZMediaFittingRoomCropActivity", "doUploadCropImage viewModel.processImg == null")
                dismissLoading()
                showToastWhenFail()
                getViewModel().reportFailure(-1, confidence, 0, "doUploadCropImage viewModel.processImg null")
                return
            }
            // State 2 marks the upload phase.
            updateProcessImgStateInMainThread(currentProcessId, 2)
            // A missing or deleted image file is saved again from the crop bitmap under the job
            // id; progress becomes 0.2 after saving.
            if (getViewModel().imagePath.isNullOrEmpty() || !FileUtils2.isFileExists(getViewModel().imagePath)) {
                val path = ImageSaveUtils.saveBitmap(processBitmap, getJobId())
                getViewModel().imagePath = path
                updateLoadingProgress(currentProcessId, 0.2f)
                if (!FileUtils2.isFileExists(path)) {
                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "doUploadCropImage 保存图片异常")
                    dismissLoading()
                    showToastWhenFail()
                    getViewModel().reportFailure(-1, confidence, 0, "doUploadCropImage 保存图片异常")
                    return
                }
            }
            // Upload is needed only while no created task id exists.
            if (getViewModel().createdTaskId.isNullOrEmpty()) {
                updateLoadingProgress(currentProcessId, 0.3f)
                if (!getViewModel().imagePath.isNullOrEmpty() && FileUtils2.isFileExists(getViewModel().imagePath)) {
                    val viewModel = getViewModel()
                    val imagePath = getViewModel().imagePath ?: ""
                    val uploadCallback = UploadImageCallback(this, currentProcessId)
                    // The loader reports to UploadImageCallback, which forwards the image id or
                    // error to handleUploadImage.
                    if (!ShPerfA.perf(arrayOf<Any?>(imagePath, uploadCallback), viewModel, FittingRoomViewModel.perfEntry, false, 60, arrayOf<Class<*>>(String::class.java, AsyncImageLoader.ImageLoadCallback::class.java), Void.TYPE).on) {
                        val imageLoader = viewModel.imageLoader
                        imageLoader.callback = uploadCallback
                        imageLoader.upload(imagePath)
                    }
                } else {
                    // When the image file is still missing, the failure is posted so the dialog
                    // and toast are handled on the view's thread.
                    cropView?.post {
                        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(this), null, perfEntry, true, 47, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java), Void.TYPE)) {
                            ShPerfC.perf(arrayOf<Any?>(this), null, perfEntry, true, 47, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java), Void.TYPE)
                            return@post
                        }
                        dismissLoading()
                        showToastWhenFail()
                        getViewModel().reportFailure(-1, confidence, 0, "doUploadCropImage viewModel.processImgPath:${getViewModel().imagePath}")
                    }
                }
            } else {
                // With a created task id, the upload is skipped and a task is created from the
                // existing upload id.
                doCreateTask(currentProcessId)
            }
        }
    }

    /**
     * Handles the change-flow response from ProcessCallback; on success it stores the new task id,
     * sets progress to 0.41, resets panel mode and starts polling.
     */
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
        // Same gate and null-status rule as the create handler: a missing status becomes 13 and
        // fails.
        if (activity.isOperateValid(processId)) {
            if (data == null) {
                activity.dismissLoading()
                activity.showToastWhenFail()
                activity.viewModel.reportFailure(-1, activity.confidence, 0, "changeFlow data == null")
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
                activity.updateLoadingProgress(processId, 0.41f)
                // Panel mode goes back to create, so a later panel shown for another reason
                // creates a task.
                activity.showBodySizeFlag = 0
                activity.doGetTask(processId, 0L)
            }
        }
    }

    /**
     * Handles the final download result; the decision is posted and made only if the run is still
     * current.
     */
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
        // The callback may arrive on a download thread, so dialog and page changes are posted to
        // the view.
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
            // Success needs a non-empty path to an existing file; otherwise the error code from
            // the callback is reported, for example -101 on cancel.
            if (isOperateValid(processId)) {
                dismissLoading()
                if (!path.isNullOrEmpty() && FileUtils2.isFileExists(path)) {
                    viewModel.resultImagePath = path
                    jumpToFittingRoomSuccessPage()
                } else {
                    showToastWhenFail()
                    viewModel.reportFailure(errorCode, confidence, 0, errorMsg)
                }
            }
        }
    }

    /**
     * Called when one of the two model downloads finishes. It can restart doDetectBodyRect or
     * report a download failure for the current run.
     */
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
            // Only results for the current run count; a download started for an older run is
            // ignored here.
            if (processId == viewModel.processImgId) {
                if (resultCode == 0) {
                    val bodyDetectModelPath = FittingRoomConfig.getBodyDetectModelPath()
                    val bodyLandmarkModelPath = FittingRoomConfig.getBodyLandmarkModelPath()
                    MediaLogger.log(
                        "SSZMediaFittingRoomCropActivity",
                        "handleModelDownloadComplete bodyDetectModelPath:$bodyDetectModelPath bodyLandmarkModelPath:$bodyLandmarkModelPath loadingDialog.isShowing():${loadingDialog.isShowing()} viewModel.processImgState:${viewModel.processImgState} viewModel.processImg:${viewModel.processImg}"
                    )
                    // Detection restarts only with both paths present, the loading dialog up,
                    // state 0 and a crop bitmap; the first completion of two parallel downloads
                    // usually fails the path check.
                    if (bodyDetectModelPath.isNotEmpty()
                        && bodyLandmarkModelPath.isNotEmpty()
                        && loadingDialog.isShowing()
                        && viewModel.processImgState == 0 && viewModel.processImg != null
                    ) {
                        doDetectBodyRect()
                    }
                } else if (loadingDialog.isShowing()) {
                    // A failed download is reported only while the loading dialog is still up,
                    // with code -10000.
                    loadingDialog.dismiss()
                    showToastWhenFail()
                    viewModel.reportFailure(-10000, confidence, 0, "模型下载失败resultCode:$resultCode")
                }
            }
        }
    }


    /**
     * Receives the upload outcome. The jobId argument holds the uploaded image id, which is empty
     * on failure, and the outcome is handled on the view's thread.
     */
    private fun handleUploadImage(jobId: String?, currentProcessId: Long, errMsg: String?) {
        if (ShPerfA.perf(arrayOf<Any?>(jobId, currentProcessId, errMsg), this, perfEntry, false, 69, arrayOf<Class<*>>(String::class.java, java.lang.Long.TYPE, String::class.java), Void.TYPE).on) return
        ProcessLogger.log(StringBuilder("handleUploadImage imageId:").append(jobId).append(" currentProcessId:").append(currentProcessId).append(" viewModel.processImgId:"), viewModel.processImgId, "SSZMediaFittingRoomCropActivity")
        cropView?.post(object : Runnable {
            override fun run() {
                if (ShPerfC.checkNotNull(perfEntry)) {
                    if (ShPerfC.on(arrayOf<Any?>(this@SSZMediaFittingRoomCropActivity, currentProcessId, jobId, errMsg), null, perfEntry, true, 68, arrayOf<Class<*>>(
                                    SSZMediaFittingRoomCropActivity::class.java, java.lang.Long.TYPE, String::class.java, String::class.java
                            ), Void.TYPE)) {
                        ShPerfC.perf(arrayOf<Any?>(this@SSZMediaFittingRoomCropActivity, currentProcessId, jobId, errMsg), null, perfEntry, true, 68, arrayOf<Class<*>>(
                                SSZMediaFittingRoomCropActivity::class.java, java.lang.Long.TYPE, String::class.java, String::class.java
                        ), Void.TYPE)
                        return
                    }
                }

                if (isOperateValid(currentProcessId)) {
                    // The id is stored before it is checked, so after a failed upload
                    // uploadImageId is empty and the next attempt uploads again.
                    viewModel.uploadImageId = jobId
                    // An empty image id means the upload failed
                    if (jobId.isNullOrEmpty()) {
                        // The failure is posted once more, so it runs after anything already
                        // queued on the view.
                        cropView?.post(object : Runnable {
                            override fun run() {
                                val entry = perfEntry
                                if (entry != null && ShPerfB.perf(arrayOf<Any?>(this@SSZMediaFittingRoomCropActivity, errMsg), null, entry, true, 67, arrayOf<Class<*>>(
                                                SSZMediaFittingRoomCropActivity::class.java, String::class.java
                                        ), Void.TYPE)[0] as Boolean) return
                                dismissLoading()
                                showToastWhenFail()
                                viewModel.reportFailure(-1, confidence, 0, errMsg ?: "")
                            }
                        })
                    } else {
                        // A successful upload leads straight to task creation.
                        doCreateTask(currentProcessId)
                    }
                }
            }
        })
    }

    /**
     * Reads the launch extras written by launch; globalConfig must be set here before getJobId or
     * the view model is used.
     */
    private fun initIntent() {
        if (ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 75, arrayOf<Class<*>>(), Void.TYPE).on) return

        intent.extras?.let { bundle ->
            globalConfig = bundle.getParcelable("global_config")
            prePage = bundle.getString("pre_page", "")
            cropData = bundle.getSerializable("crop_data") as? SSZMediaFittingRoomCropData
        }
    }

    /**
     * Starts decoding the photo and loads item data from the media job into the view model; the
     * crop tip is made visible at the end.
     */
    private fun initData() {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 74, arrayOf<Class<*>>(), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 74, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
        }

        cropData?.let {
            val imgPath = it.imgPath
            EffectLog.log("initData imgPath:", imgPath, "SSZMediaFittingRoomCropActivity")

            if (!imgPath.isNullOrEmpty()) {
                // Decoding runs inside the block handed to h.c; the bitmap is then posted to
                // cropView for display.
                h.c {
                    val entry = perfEntry
                    if (entry != null) {
                        val perfResult = ShPerfB.perf(arrayOf<Any?>(this, imgPath), null, entry, true, 73, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, String::class.java), Unit::class.java)
                        if (perfResult[0] as Boolean) {
                            return@c perfResult[1] as Unit
                        }
                    }

                    // A failed decode leaves the crop view empty without any message.
                    val bitmap = decodeImg(imgPath) ?: return@c Unit

                    cropView?.post(object : Runnable {
                        override fun run() {
                            if (ShPerfA.perf(arrayOf<Any?>(this@SSZMediaFittingRoomCropActivity, bitmap), null, perfEntry, true, 72, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, Bitmap::class.java), Void.TYPE).on) return

                            // The view is set up only while the activity is not finishing, as the
                            // decode may finish after the user has left.
                            if (!isFinishing) {
                                cropView?.setUseWinSize(true)
                                cropView?.setScrollToCenter(true)
                                cropView?.setImageBitmap(bitmap)
                                calculateClipViewLayout(bitmap.width, bitmap.height)
                                cropView?.setMode(CropMode.CLIP)
                                // Detection starts after the layout is fitted, so the frame move
                                // later works against the final view size.
                                startHumanBodyDetect()
                            }
                        }
                    })
                    Unit
                }
            }
        }

        // A missing job skips item data here; onCreate finishes the activity in that case.
        val job = SSZMediaManager.getInstance().getJob(getJobId())
        job?.let { it1 ->
            val fittingRoomInfo = it1.fittingRoomInfo
            MediaLogger.log("SSZMediaFittingRoomCropActivity", "fittingRoomInfo:${fittingRoomInfo}")
            fittingRoomInfo?.let { it2 ->
                val itemConfig = it2.itemConfig
                itemConfig?.let { it3 ->
                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "fittingRoomInfo:${fittingRoomInfo} itemid:${it3.itemId} clothingType:${it3.clothingType}")
                    // clothingType comes from the job's item config and is sent with the create
                    // request.
                    viewModel.clothingType = it3.clothingType
                }
            }
            fittingRoomInfo?.let {
                it.itemIdList?.let { it2 ->
                    val model = viewModel
                    val modelPerfEntry = FittingRoomViewModel.perfEntry
                    if (modelPerfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(it2), model, modelPerfEntry, false, 43, arrayOf<Class<*>>(List::class.java), Void.TYPE)[0] as Boolean)) {
                        MediaLogger.log("SSZMediaFittingRoomCropViewModel", "setItemIds itemIds:${it2} size:${it2.size}")
                        // Item ids are stored for the create request.
                        model.itemIdList = it2
                    }
                }
            }
        }
        // The tip stays until the first crop change, when notifyCropImg hides it.
        tvCropTip?.setVisibility(View.VISIBLE)
    }

    /**
     * Builds the body size panel once, wires its Next and close actions, and adds it at the bottom
     * of the container with the job's global config.
     */
    private fun initAddBodySizePanel() {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 71, arrayOf<Class<*>>(), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 71, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
        }

        bodySizePanel = BodySizePanel(this)
        bodySizePanel?.setCallback(object : BodySizePanelCallback {
            // The listener keeps its own hook entry, separate from the activity's.
            var perfEntry: IAFz3z? = null

            override fun onNextButtonClick(gender: Int, height: Int, weight: Int, isChanged: Boolean) {
                if (ShPerfC.checkNotNull(perfEntry)) {
                    if (ShPerfC.on(arrayOf<Any?>(gender, height, weight, (if (isChanged) 1 else 0).toByte()), this, perfEntry, false, 2, arrayOf<Class<*>>(
                                    Integer.TYPE, Integer.TYPE, Integer.TYPE, java.lang.Boolean.TYPE
                            ), Void.TYPE)) {
                        ShPerfC.perf(arrayOf<Any?>(gender, height, weight, (if (isChanged) 1 else 0).toByte()), this, perfEntry, false, 2, arrayOf<Class<*>>(
                                Integer.TYPE, Integer.TYPE, Integer.TYPE, java.lang.Boolean.TYPE
                        ), Void.TYPE)
                        return
                    }
                }

                MediaSdkLog.log(StringBuilder("onNextButtonClick gender:").append(gender).append(" height:").append(height).append(" weight:").append(weight).append(" isChanged:").append(isChanged).append(" viewModel.processImgState:").append(viewModel.processImgState).append(" viewModel.uploadImageId:"), viewModel.uploadImageId, "SSZMediaFittingRoomCropActivity")

                // A dialog is shown again because isOperateValid needs one for the next step's
                // callbacks to be accepted.
                dismissLoading()
                if (!isLoadingDialogShowing()) {
                    loadingDialog.show()
                }
                viewModel.gender = gender
                viewModel.bodyHeight = height
                viewModel.bodyWeight = weight
                // Unchanged values resume the run where it stopped through doOtherProcess.
                if (!isChanged) {
                    doOtherProcess()
                } else {
                    // Changed values first need an uploaded image; without one the crop is
                    // uploaded, which then creates a task.
                    if (viewModel.uploadImageId.isNullOrEmpty()) {
                        doUploadCropImage(viewModel.processImgId)
                    } else if (showBodySizeFlag == 1) {
                        updateProcessImgStateInMainThread(viewModel.processImgId, 5)
                        doChangeFlow(viewModel.processImgId)
                    } else {
                        doCreateTask(viewModel.processImgId)
                    }
                }

                // Gender 1 is tracked as female, every other value as male.
                val genderStr = if (gender == 1) "female" else "male"

                TrackReporter.getInstance().reportBodySizeClick(prePage, "try_on_photo_cropping_page", getJobId(), "", genderStr, height, weight, ConfigUtils.getTrackInfo(getJobId()))
            }

            override fun onClose(gender: Int, height: Int, weight: Int) {
                val entry = perfEntry
                if (entry != null && ShPerfB.perf(arrayOf<Any?>(gender, height, weight), this, entry, false, 1, arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE, Integer.TYPE), Void.TYPE)[0] as Boolean) return

                hideBodySizePanel()
            }
        })

        // The panel spans the width and is anchored to the bottom of the container.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        bodySizeContainer?.addView(bodySizePanel, params)
        bodySizePanel?.setGlobalConfig(ConfigUtils.getGlobalConfig(getJobId()))
    }

    /**
     * Wires close, try-on and retake buttons, and the crop listener that records user edits and
     * runs the queued frame move.
     */
    private fun initListener() {
        if (ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 81, arrayOf<Class<*>>(), Void.TYPE).on) return

        ivClose?.setOnClickListener { view ->
            val entry = perfEntry
            if (entry != null && ShPerfB.perf(arrayOf<Any?>(this, view), null, entry, true, 76, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, View::class.java), Void.TYPE)[0] as Boolean) return@setOnClickListener
            // Close finishes without setting a result, unlike retake.
            finish()

            reportBtnClick("back")
        }
        tvTryon?.setOnClickListener { view -> onNextClick(view) }
        tvRetake?.setOnClickListener { view -> onRetakeClick(view) }
        // Scale, move and change events all go to notifyCropImg, so any edit makes the next try-on
        // tap recreate the crop.
        cropView?.setCropListener(object : CropListener {
            var perfEntry: IAFz3z? = null

            override fun onCropChanged() {
                if (ShPerfC.checkNotNull(perfEntry)) {
                    if (ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 2, arrayOf<Class<*>>(), Void.TYPE)) {
                        ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 2, arrayOf<Class<*>>(), Void.TYPE)
                        return
                    }
                }

                notifyCropImg()
            }

            override fun onCropScaled() {
                val entry = perfEntry
                if (entry != null && ShPerfB.perf(arrayOf<Any>(), this, entry, false, 4, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) return
                notifyCropImg()
            }

            override fun onCropMoved() {
                val poly = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Void.TYPE)
                if (poly.on) return

                notifyCropImg()
            }

            override fun onScrolledToCenter() {
                val entry = perfEntry
                if (entry != null && ShPerfB.perf(arrayOf<Any>(), this, entry, false, 1, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) return

                // The flag is set before the queued move runs, because the runnable checks it.
                hasScrollToCenter = true
                clipViewMoveRunnable?.run()
                clipViewMoveRunnable = null
            }
        })
    }

    /**
     * Starts a try-on run: it decides whether the crop must be rebuilt, shows the matching dialog
     * first, then runs prepareCrop inside the h.c block.
     */
    private fun onNextClick(it: View) {
        // 检查动画是否正在运行
        if (cropView?.animator?.isRunning == true) {
            MediaLogger.log(TAG, "tryon click isAnimatorRunning")
            return
        }

        MediaLogger.log(
            TAG,
            "initListener click next" + " clipUpdateTime:$clipUpdateTime viewModel.processImgId:${viewModel.processImgId} viewModel.processImg:${viewModel.processImg}"
        )
        var reCreateBitmap = false
        // A crop edit since the last run, or a missing bitmap, starts a new run: the view model is
        // cleared and the run id becomes clipUpdateTime.
        if (clipUpdateTime != viewModel.processImgId || viewModel.processImg == null) {
            reCreateBitmap = true
            showBodySizeFlag = 0
            viewModel.clear()
            viewModel.processImgId = clipUpdateTime
        }
        // With an unchanged crop and bodyResultTaskStatus 2, only the body size panel is needed
        // and no dialog is shown.
        if (!reCreateBitmap && viewModel.processImg != null && viewModel.bodyResultTaskStatus == 2) {
            // 显示填写身高弹窗
            dismissLoading()
            showBodySizePanel(viewModel.processImgId)
            return
        }
        else if (!reCreateBitmap && viewModel.processImg != null && viewModel.taskStatus == 4 && viewModel.onQueueingWaitStatus == 3) {
            // For an unchanged crop with task status 4 and queue wait status 3, the queueing
            // dialog is shown instead of the loading dialog.
            queueingDialog.show()
        } else {
            // The dialog must be showing before the work starts, since isOperateValid rejects
            // callbacks while no dialog is visible.
            loadingDialog.show()
        }

        // 异步执行任务（此时在主线程）
        bolts.h.c {
            prepareCrop(reCreateBitmap)
        }

        // Tracking is sent right after scheduling, while the work is still in progress.
        reportBtnClick("try_on")
    }

    /**
     * Builds the crop bitmap when needed, then runs detection or resumes the stored stage.
     */
    private fun prepareCrop(reCreateBitmap: Boolean) {
        // 生成裁剪图
        if (viewModel.processImg == null || reCreateBitmap) {
            // createCropBitmap on a null view gives null, which is handled like a failed crop.
            viewModel.processImg = cropView?.createCropBitmap()
            if (viewModel.processImg == null) {
                viewModel.clear()
                cropView?.post {
                    onCropFailed()
                }
                MediaLogger.log(TAG, "生成裁剪图失败")
                return
            }
        }

        // A new crop or a bodyResultTaskStatus of 0 always detects again; otherwise detection is
        // repeated only if userBodyMask is missing.
        if (reCreateBitmap || viewModel.bodyResultTaskStatus.toInt() == 0) {
            doDetectBodyRect()
        } else {
            // If userBodyMask is empty, redo the detection and fill it
            if (viewModel.userBodyMask == null) {
                doDetectBodyRect()
                return
            }
            // With detection data present, the run continues from its stored stage.
            doOtherProcess()
        }
    }

    // 裁剪失败
    private fun onCropFailed() {
        // Only the loading dialog is closed here, and the network error string is used as the
        // message.
        loadingDialog.dismiss()
        ToastUtils.showResToast(this@SSZMediaFittingRoomCropActivity, R.string.media_sdk_tip_network_error)
    }

    /**
     * 重拍点击监听
     */
    private fun onRetakeClick(it: View) {
        // RESULT_OK with no data answers request 118 before the screen closes.
        setResult(Activity.RESULT_OK, null)
        finish()

        reportBtnClick("retake")
    }

    /**
     * 同步判断 model 是否存在
     */
    private fun isModelExits(): Boolean {
        val vipModelSequence = SSZFittingRoomDataManager.getVipModel()
        val generalModelSequence = SSZFittingRoomDataManager.getGeneralModel()
        return !vipModelSequence.isEmpty() && !generalModelSequence.isEmpty()
    }

    /**
     * 操作是否有效
     */
    private fun isOperateValid(imgId: Long): Boolean {
        // Both parts matter: the id rejects results from older runs, and the dialog check rejects
        // results after the user closed the dialog.
        return imgId == viewModel.processImgId && isLoadingDialogShowing()
    }

    /**
     * 错误页跳转
     */
    private fun onFailPageJump(isByApp: Boolean) {
        // Sends the failure result to the bridge and closes, but only when the original model
        // image file exists; otherwise nothing is sent.
        if (isFinishing) return
        MediaLogger.log(TAG, "jumpToFittingRoomFailPage")
        // The model image path is sent in formatted form and the result path is cleared.
        val modelImagePath = viewModel.originModelImagePath ?: ""

        if (FileUtils.isFileExist(modelImagePath)) {
            val taskData = viewModel.taskData ?: SSZMediaFittingRoomTaskData()
            taskData.modelImagePath = FileUtils.formatPath(modelImagePath)
            taskData.resultImagePath = ""

            // Failures found on the device carry an error code mapped from failContent; server
            // failures keep the result from the last poll.
            if (isByApp) {
                val taskResult = SSZMediaFittingRoomTaskResult()

                var errorCode = 0
                when (viewModel.failContent) {
                    // failContent 0 to 3 maps to 100059, 6 maps to 100060 only when failReason is
                    // 2, and 7 maps to 100061; other values leave the code unset.
                    0, 3, 2, 1 -> {
                        errorCode = 100059
                    }

                    6 -> {
                        if (viewModel.failReason == 2) {
                            errorCode = 100060
                        }
                    }

                    7 -> {
                        errorCode = 100061
                    }
                }
                // The result object replaces taskData.result even when no code was mapped.
                if (errorCode > 0) {
                    taskResult.errorCode = errorCode
                }
                taskData.result = taskResult

            }
            val source = if (isByApp) "app" else "server"
            // Result code -1 marks failure; source is "app" or "server" depending on where the
            // failure was found.
            val fittingRoomCropResult = FittingRoomCropResult(getJobId(), -1, taskData, source)
            val resultJson = JsonUtils.toJsonString(fittingRoomCropResult)
            MediaLogger.log(TAG, "jumpToFittingRoomFailPage resultJson:$resultJson")
            // The bridge event carries the JSON result, and the finish event tagged with the job
            // id is posted on the default EventBus.
            BridgeEventUtils.sendEvent("SSZME_FITTING_ROOM_RESULT_EVENT", resultJson)
            EventBus.getDefault().post(
                MediaActivityFinishEvent(getJobId())
            )
            finish()
        }
    }

    /**
     * 成功页跳转
     */
    private fun onSuccessPageJump() {
        // Sends the success result and closes, but only when the downloaded result file exists.
        if (isFinishing) return
        //  传递参数
        val modelImagePath = viewModel.originModelImagePath ?: ""
        val resultImagePath = viewModel.resultImagePath ?: ""

        MediaLogger.log(TAG, "jumpToFittingRoomSuccessPage resultImagePath:${resultImagePath}")

        if (FileUtils.isFileExist(resultImagePath)) {
            val taskData = viewModel.taskData ?: SSZMediaFittingRoomTaskData()
            taskData.modelImagePath = FileUtils.formatPath(modelImagePath)
            taskData.resultImagePath = FileUtils.formatPath(resultImagePath)
            // Result code 0 marks success, with both paths formatted and an empty source.
            val fittingRoomCropResult = FittingRoomCropResult(getJobId(), 0, taskData, "")
            val resultJson = JsonUtils.toJsonString(fittingRoomCropResult)
            MediaLogger.log(TAG, "jumpToFittingRoomSuccessPage resultJson:$resultJson")
            BridgeEventUtils.sendEvent("SSZME_FITTING_ROOM_RESULT_EVENT", resultJson)
            EventBus.getDefault().post(
                MediaActivityFinishEvent(getJobId())
            )
            // Success is tracked before finish; the view model's last task is cleared afterwards.
            reportTryOnSuccess()
            finish()
            // 清理资源
            viewModel.clearLastTask(0, confidence, 0, "")
        }

    }

    /**
     * Creates the panel on first use, shows its container and sends the panel impression through
     * the report precondition.
     */
    private fun showBodySizePanel(imgId: Long) {
        if (!isInitBodySizeView) {
            isInitBodySizeView = true
            initAddBodySizePanel()
        }

        bodySizeContainer?.visibility = View.VISIBLE
        // Both the job id and the business id come from globalConfig, falling back to an empty
        // string.
        TrackReporter.getInstance().reportIfAllowed(
            TrackReportPrecondition(TrackReporter.getInstance()),
            BodySizePanelShowTrack(
                TrackReporter.getInstance(),
                globalConfig?.jobId ?: "",
                ConfigUtils.getBusinessId(globalConfig?.jobId ?: ""),
                prePage,
                "try_on_photo_cropping_page"
            )
        )
    }

    /**
     * Called on every crop edit: it marks the crop as edited, hides the tip and stamps a new time
     * that becomes the next run id.
     */
    private fun notifyCropImg() {
        hasClipOrMoveImg = true
        tvCropTip?.visibility = View.GONE
        // A new timestamp makes the next try-on differ from processImgId, which forces a fresh
        // crop and a cleared view model.
        clipUpdateTime = System.currentTimeMillis()
        isUseImageCrop = true
    }

    /**
     * Reports a click on this page with the job's shop and user fields and whether the crop was
     * edited; missing config fields are sent as empty or zero.
     */
    private fun reportBtnClick(content: String) {
        val generalConfig =
            SSZMediaManager.getInstance().getJob(getJobId())?.globalConfig?.generalConfig
        TrackReporter.getInstance().reportButtonClick(
            ConfigUtils.getBusinessId(getJobId()),
            "try_on_photo_cropping_page",
            prePage,
            getJobId(),
            content,
            "",
            "",
            "",
            0,
            0,
            generalConfig?.shopID ?: "",
            generalConfig?.accountType ?: 0,
            generalConfig?.userID ?: 0L,
            generalConfig?.sellerUserID ?: 0L,
            isUseImageCrop,
        )
    }

    /**
     * Reports a button impression on this page with the same job fields as reportBtnClick, without
     * the crop flag.
     */
    private fun reportBtnImpression(content: String) {
        val generalConfig =
            SSZMediaManager.getInstance().getJob(getJobId())?.globalConfig?.generalConfig
        TrackReporter.getInstance().reportButtonImpression(
            ConfigUtils.getBusinessId(getJobId()),
            "try_on_photo_cropping_page",
            prePage,
            getJobId(),
            content,
            "",
            "",
            generalConfig?.shopID ?: "",
            generalConfig?.accountType ?: 0,
            generalConfig?.userID ?: 0L,
            generalConfig?.sellerUserID ?: 0L
        )
    }

    private fun reportTryOnSuccess() {
        TrackReporter.getInstance().reportTryOnSuccess(
            prePage,
            "try_on_photo_cropping_page",
            getJobId(),
            "",
            ConfigUtils.getBusinessId(getJobId())
        )
    }

    /**
     * Finishes with the close exit animation and no enter animation.
     */
    override fun finish() {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 50, arrayOf<Class<*>>(), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 50, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.finish()
        overridePendingTransition(0, R.anim.media_sdk_close_exit_up)
    }

    /**
     * After the hook check it always returns true, and the only action is hiding the body size
     * panel when it is visible.
     */
    override fun onBackKeyPressed(): Boolean {
        val entry = perfEntry
        if (entry != null) {
            val result = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 91, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
            if (result[0] as Boolean) {
                return result[1] as Boolean
            }
        }
        if (bodySizeContainer != null && bodySizeContainer!!.visibility == View.VISIBLE) {
            hideBodySizePanel()
        }
        return true
    }

    /**
     * Reads extras, loads the detection confidence, binds views, wires listeners, starts loading
     * the photo and sends page tracking; it finishes if no media job exists for the job id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(savedInstanceState), this, perfEntry, false, 92,
                arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(savedInstanceState), this, perfEntry, false, 92,
                arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_sdk_activity_fitting_room_crop)
        // initIntent runs first because the confidence, tracking and view model all depend on the
        // job id from the extras.
        initIntent()

        // 0.42 is used when neither the hook nor the endpoint config supplies a value, or when
        // reading the config throws.
        var floatValue = 0.42f
        val helperPerfEntry = MediaEndpointHelper.perfEntry
        val helperResult = if (helperPerfEntry != null) {
            ShPerfB.perf(arrayOf<Any?>(), null, helperPerfEntry, true, 46, arrayOf<Class<*>>(), java.lang.Float.TYPE)
        } else {
            null
        }
        if (helperResult != null && helperResult[0] as Boolean) {
            floatValue = helperResult[1] as Float
        } else {
            try {
                floatValue = EndpointConfigStore.instance.getFloat("fitting_room_detect_confidence", 0.42f)
            } catch (e: Throwable) {
                MediaLogger.error("MediaEndpointHelper", "getFittingRoomDetectConfidence: fail to get config", e)
            }
        }
        confidence = floatValue
        MediaLogger.info(TAG, "onCreate confidence:$confidence")

        lytRoot = findViewById(R.id.lyt_root)
        ivClose = findViewById(R.id.iv_close)
        tvTitle = findViewById(R.id.tv_title)
        cropView = findViewById(R.id.v_crop)
        tvCropTip = findViewById(R.id.tv_crop_tip)
        cropContainer = findViewById(R.id.ll_crop_container)
        tvTryon = findViewById(R.id.tv_tryon)
        tvRetake = findViewById(R.id.tv_retake)
        bodySizeContainer = findViewById(R.id.lyt_body_size)
        // CLIP mode is set here and set again in initData after the bitmap is loaded.
        cropView?.setMode(CropMode.CLIP)

        tvTitle?.text = StringTools.getString(R.string.media_minifeed_fitting_page_title_crop)
        tvCropTip?.text = StringTools.getString(R.string.media_minifeed_fitting_page_crop_hint)
        tvRetake?.text = StringTools.getString(R.string.media_minifeed_fitting_page_crop_btn_retake)
        tvTryon?.text = StringTools.getString(R.string.media_minifeed_fitting_page_btn_tryon)
        // Listeners are wired before initData so edits and the centring event are caught once the
        // bitmap appears.
        initListener()
        initData()
        TrackReporter.getInstance().trackPage(
            SSZTrackUtils.buildTrackInfo(ConfigUtils.getJobConfig(getJobId())),
            "try_on_photo_cropping_page",
            prePage,
            getJobId(),
            ""
        )
        reportBtnImpression("back")
        reportBtnImpression("retake")
        reportBtnImpression("try_on")
        // The job check comes after setup and tracking, so a missing job still yields a page view
        // before the activity closes.
        if (SSZMediaManager.getInstance().getJob(getJobId()) == null) {
            finish()
            MediaLogger.info(TAG, "onCreate mediaJob null")
        }
    }

    /**
     * Releases the crop view's resources after the base class teardown.
     */
    override fun onDestroy() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 93, arrayOf<Class<*>>(), Void.TYPE).on) {
            return
        }
        super.onDestroy()
        if (cropView != null) {
            cropView!!.release()
        }
    }

    /**
     * Shows the failure toast on the main thread, directly or posted through cropView from other
     * threads.
     */
    private fun showToastWhenFail() {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 101, arrayOf<Class<*>>(), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 101, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        val runnable = Runnable { showToastWhenFailLambda45(this) }
        if (ThreadUtils.isMainThread(Thread.currentThread())) {
            runnable.run()
        } else if (cropView != null) {
            cropView!!.post { runShowToastWhenFail(runnable) }
        }
    }

    /**
     * Dispatches a progress update to the main thread. The compare flag, false by default, makes
     * the bar keep at least its minProgress.
     */
    private fun updateLoadingProgress(requestId: Long, newProgress: Float, needCompareProgress: Boolean = false) {
        if (ShPerfA.perf(
                arrayOf<Any?>(requestId, newProgress, (if (needCompareProgress) 1 else 0).toByte()),
                this,
                perfEntry,
                false,
                108,
                arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Float.TYPE, java.lang.Boolean.TYPE),
                Void.TYPE
            ).on
        ) {
            return
        }
        val runnable = Runnable { updateLoadingProgressLambda31(requestId, this, newProgress, needCompareProgress) }
        if (ThreadUtils.isMainThread(Thread.currentThread())) {
            runnable.run()
        } else if (cropView != null) {
            cropView!!.post { updateLoadingProgressLambda32(runnable) }
        }
    }

    /**
     * Dispatches a processImgState change to the main thread, tagged with the run id so stale
     * changes are dropped there.
     */
    private fun updateProcessImgStateInMainThread(requestId: Long, newState: Int) {
        if (ShPerfA.perf(
                arrayOf<Any?>(requestId, newState),
                this,
                perfEntry,
                false,
                111,
                arrayOf<Class<*>>(java.lang.Long.TYPE, Integer.TYPE),
                Void.TYPE
            ).on
        ) {
            return
        }
        val runnable = Runnable { updateProcessImgStateInMainThreadLambda26(requestId, this, newState) }
        if (ThreadUtils.isMainThread(Thread.currentThread())) {
            runnable.run()
        } else if (cropView != null) {
            cropView!!.post { updateProcessImgStateInMainThreadLambda27(runnable) }
        }
    }

    /**
     * Copies a detection result into the try-on body info and derives bodyTypeCheckResult from the
     * body type and item clothing type; a null result leaves the view model unchanged.
     */
    private fun updateViewModelBodyInfo(analysisResult: SSPEditorBodyAnalysisResult?, zoomW: Int, zoomH: Int) {
        if (perfEntry != null) {
            val result = ShPerfB.perf(
                arrayOf<Any?>(analysisResult, zoomW, zoomH),
                this,
                perfEntry,
                false,
                112,
                arrayOf<Class<*>>(SSPEditorBodyAnalysisResult::class.java, Integer.TYPE, Integer.TYPE),
                Void.TYPE
            )
            if (result[0] as Boolean) {
                return
            }
        }
        if (analysisResult != null) {
            val bodyMode = analysisResult.bodyType
            val left = analysisResult.boxLeft
            val right = analysisResult.boxRight
            val bottom = analysisResult.boxBottom
            val top = analysisResult.boxTop
            val info = SSZMediaFittingRoomTryonBodyInfo()
            val rect = SSZMediaFittingRoomTryonBodyRect()
            // The rect is kept as origin and size: left 100, top 50, right 400, bottom 650 give x
            // 100, y 50, width 300, height 600.
            rect.x = left
            rect.y = top
            rect.width = right - left
            rect.height = bottom - top
            info.rect = rect
            info.confidence = analysisResult.bodyScore
            info.label = bodyMode.toString()
            val viewModel = getViewModel()
            if (ShPerfC.checkNotNull(FittingRoomViewModel.perfEntry)
                && ShPerfC.on(
                    arrayOf<Any?>(info, bodyMode), viewModel, FittingRoomViewModel.perfEntry, false, 59,
                    arrayOf<Class<*>>(SSZMediaFittingRoomTryonBodyInfo::class.java, Integer.TYPE), Void.TYPE
                )
            ) {
                ShPerfC.perf(
                    arrayOf<Any?>(info, bodyMode), viewModel, FittingRoomViewModel.perfEntry, false, 59,
                    arrayOf<Class<*>>(SSZMediaFittingRoomTryonBodyInfo::class.java, Integer.TYPE), Void.TYPE
                )
            } else {
                viewModel.tryonBodyInfo = info
                viewModel.bodyType = bodyMode
                // skipBodyTypeCheck forces the result to 1 whatever the body type.
                if (viewModel.skipBodyTypeCheck) {
                    viewModel.bodyTypeCheckResult = 1
                } else {
                    // Map the detected body type against the clothing type of the item image
                    val clothingType = viewModel.itemImgClothingType
                    if (clothingType == 2 || clothingType == 3) {
                        // For clothing type 2 or 3, body types 0 to 3 and 7 give 4, type 4 gives
                        // 2, and type 6 gives 1 only for clothing 3; e.g. clothing 2 with body 6
                        // gives 4.
                        viewModel.bodyTypeCheckResult = when (bodyMode) {
                            0, 1, 2, 3, 7 -> 4
                            6 -> if (clothingType == 3) 1 else 4
                            4 -> 2
                            else -> 1
                        }
                    } else if (clothingType == 1) {
                        // Clothing type 1 uses the same map without the body 6 case, so body 6
                        // gives 1.
                        viewModel.bodyTypeCheckResult = when (bodyMode) {
                            0, 1, 2, 3, 7 -> 4
                            4 -> 2
                            else -> 1
                        }
                    } else {
                        // Any other clothing type gives 4 only for body type 0, otherwise 1.
                        viewModel.bodyTypeCheckResult = if (bodyMode == 0) 4 else 1
                    }
                }
            }
            MediaLogger.info(
                TAG,
                "updateViewModelBodyInfo tryonBodyInfo:$info itemImgClothingType:${getViewModel().itemImgClothingType} bodyType:$bodyMode"
            )
        }
    }

    /**
     * 上传裁剪图
     */
    private fun doUploadCropImage(useCase: Long) {
        val perf = perfEntry
        if (perf != null && (ShPerfB.perf(arrayOf<Any>(useCase), this, perf, false, 49, arrayOf<Class<*>>(Long::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean)) return
        // Bolts callInBackground runs the save and upload off the calling thread.
        bolts.Task.callInBackground {
            doUploadCropImageTask(useCase)
        }
    }

    /**
     * Returns the hook's dialog if it handles the call, otherwise the lazily created loading
     * dialog.
     */
    private fun getLoadingDialog(): LoadingDialog {
        val perf = perfEntry
        if (perf != null) {
            val result = ShPerfB.perf(arrayOf<Any>(), this, perf, false, 52, arrayOf<Class<*>>(), LoadingDialog::class.java)
            if ((result[0] as Boolean)) return result[1] as LoadingDialog
        }
        return loadingDialogDelegate.value
    }

    /**
     * Returns the hook's dialog if it handles the call, otherwise the lazily created queueing
     * dialog.
     */
    private fun getQueueingDialog(): QueueingDialog {
        val entry = perfEntry
        if (ShPerfC.checkNotNull(entry)) {
            val result = ShPerfC.on(arrayOf<Any>(), this, entry, false, 53, arrayOf<Class<*>>(), QueueingDialog::class.java)
            if (result) {
                return ShPerfC.perf(arrayOf<Any>(), this, entry, false, 53, arrayOf<Class<*>>(), QueueingDialog::class.java) as QueueingDialog
            }
        }
        return queueingDialogDelegate.value
    }

    /**
     * Returns the hook's view model if it handles the call, otherwise the lazily created one tied
     * to this activity.
     */
    private fun getViewModel(): FittingRoomViewModel {
        val result = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 54, arrayOf<Class<*>>(), FittingRoomViewModel::class.java)
        if (result.on) return result.result as FittingRoomViewModel
        return viewModelDelegate.value
    }

    /**
     * 处理切换流程的结果
     */
    private fun handleChangeFlow(createData: SSZMediaFittingRoomTaskCreateData?, useCase: Long) {
        val entry = perfEntry
        if (ShPerfC.checkNotNull(entry)) {
            val result = ShPerfC.on(arrayOf(createData, useCase), this, entry, false, 56, arrayOf(SSZMediaFittingRoomTaskCreateData::class.java, Long::class.javaPrimitiveType!!), Void.TYPE)
            if (result) {
                ShPerfC.perf(arrayOf(createData, useCase), this, entry, false, 56, arrayOf(SSZMediaFittingRoomTaskCreateData::class.java, Long::class.javaPrimitiveType!!), Void.TYPE)
                return
            }
        }
        cropView?.post {
            if (createData == null) {
                jumpToFittingRoomFailPage(false)
                return@post
            }
            doCreateTask(useCase)
        }
    }

    /**
     * 创建任务结果的回调
     */
    private fun handleCreateTryonTaskResult(body: SSZMediaFittingRoomTaskCreateData?, useCase: Long) {
        val perf = perfEntry
        if (perf != null && (ShPerfB.perf(arrayOf(body, useCase), this, perf, false, 58, arrayOf(SSZMediaFittingRoomTaskCreateData::class.java, Long::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean)) return
        cropView?.post {
            if (body == null) {
                jumpToFittingRoomFailPage(false)
                return@post
            }
            doOtherProcess()
        }
    }

    /** 下载处理结果图片过程中的进度变化 */
    private fun handleDownloadResultImageProgress(useCase: Long, progress: Int) {
        val entry = perfEntry
        if (ShPerfC.checkNotNull(entry)) {
            val result = ShPerfC.on(arrayOf<Any>(useCase, progress), this, entry, false, 62, arrayOf<Class<*>>(Long::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!), Void.TYPE)
            if (result) {
                ShPerfC.perf(arrayOf<Any>(useCase, progress), this, entry, false, 62, arrayOf<Class<*>>(Long::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!), Void.TYPE)
                return
            }
        }
        cropView?.post {
            updateLoadingProgress(useCase, progress / 100f, true)
        }
    }

    /**
     * 处理试穿任务结果的回调
     */
    private fun handleGetTaskResult(body: SSZMediaFittingRoomTaskData?, useCase: Long) {
        val perf = perfEntry
        if (perf != null && (ShPerfB.perf(arrayOf(body, useCase), this, perf, false, 64, arrayOf(SSZMediaFittingRoomTaskData::class.java, Long::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean)) return
        cropView?.post {
            if (body == null) {
                // 处理试穿失败
                jumpToFittingRoomFailPage(false)
                return@post
            }
            jumpToFittingRoomSuccessPage()
        }
    }

    /**
     * Hides the panel container; the panel stays attached for reuse.
     */
    private fun hideBodySizePanel() {
        val perf = perfEntry
        if (perf != null && (ShPerfB.perf(arrayOf<Any>(), this, perf, false, 70, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) return
        bodySizeContainer?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * True when either dialog is visible; this is the dialog half of isOperateValid.
     */
    private fun isLoadingDialogShowing(): Boolean {
        val perf = perfEntry
        if (perf != null) {
            val result = ShPerfB.perf(arrayOf<Any>(), this, perf, false, 82, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType!!)
            if ((result[0] as Boolean)) return result[1] as Boolean
        }
        return getLoadingDialog().isShowing() || getQueueingDialog().isShowing()
    }

    /**
     * 跳转到结果页面
     */
    private fun jumpToFittingRoomFailPage(isHumanBody: Boolean) {
        val entry = perfEntry
        if (ShPerfC.checkNotNull(entry)) {
            val result = ShPerfC.on(arrayOf<Any>((if (isHumanBody) 1 else 0).toByte()), this, entry, false, 86, arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!), Void.TYPE)
            if (result) {
                ShPerfC.perf(arrayOf<Any>((if (isHumanBody) 1 else 0).toByte()), this, entry, false, 86, arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!), Void.TYPE)
                return
            }
        }
        // Posted so the dialog close and page change run on the view's thread; the isByApp flag
        // decides the source written into the result.
        cropView?.post {
            dismissLoading()
            onFailPageJump(isHumanBody)
            finish()
        }
    }

    /**
     * Posts the dialog close and success handling to the view's thread, then finishes.
     */
    private fun jumpToFittingRoomSuccessPage() {
        val perf = perfEntry
        if (perf != null && (ShPerfB.perf(arrayOf<Any>(), this, perf, false, 88, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) return
        cropView?.post {
            dismissLoading()
            onSuccessPageJump()
            finish()
        }
    }

    /**
     * Bolts callInBackground runs the first detection pass off the main thread.
     */
    private fun startHumanBodyDetect() {
        val entry = perfEntry
        if (ShPerfC.checkNotNull(entry)) {
            val result = ShPerfC.on(arrayOf<Any>(), this, entry, false, 104, arrayOf<Class<*>>(), Void.TYPE)
            if (result) {
                ShPerfC.perf(arrayOf<Any>(), this, entry, false, 104, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
        }
        bolts.Task.callInBackground {
            startHumanBodyDetectLambda20(this)
        }
    }

    /**
     * Empty until initIntent has read globalConfig, so calls before it see an empty job id.
     */
    override fun getJobId(): String {
        return globalConfig?.jobId ?: ""
    }

    /**
     * This page sends its own page view from onCreate through TrackReporter.
     */
    override fun needUploadPageView(): Boolean {
        return false
    }

    /**
     * Passes key events straight to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Model download callback tied to one run; startTime holds that run's processImgId and
     * progress updates are not used.
     */
    class ModelDownloadCallback(activity: SSZMediaFittingRoomCropActivity, val startTime: Long) : ProcessListener {

        var activityRef: WeakReference<SSZMediaFittingRoomCropActivity>? = WeakReference(activity)

        override fun onProgressUpdate(progress: Float) {

        }

        /**
         * The status is passed as resultCode, where 0 is the only value treated as success.
         */
        override fun onComplete(status: Int) {
            activityRef?.get()?.let {
                it.handleModelDownloadComplete(status, startTime)
            }
        }
    }

    /**
     * Upload callback tied to one run; it forwards to handleUploadImage only while the activity is
     * still alive.
     */
    class UploadImageCallback(activity: SSZMediaFittingRoomCropActivity, val startTime: Long) : AsyncImageLoader.ImageLoadCallback {
        var activityRef: WeakReference<SSZMediaFittingRoomCropActivity>? = WeakReference(activity)

        override fun onSuccess(imageId: String) {
            activityRef?.get()?.let {
                it.handleUploadImage(imageId, startTime, "")
            }
        }

        /**
         * A failure is passed as an empty image id plus the error text, which handleUploadImage
         * treats as a failed upload.
         */
        override fun onFailed(error: String?) {
            activityRef?.get()?.let {
                it.handleUploadImage("", startTime, error ?: "")
            }
        }

    }

    /**
     * Moves the clip frame from its centred position toward the detected body. The values are
     * fractions of the photo in the order passed by startHumanBodyDetectLambda17: left, right,
     * top, bottom.
     */
    class MediaCropViewMoveRunnable(val activity: SSZMediaFittingRoomCropActivity, val startX: Float, val startY: Float, val x: Float, val y: Float) : Runnable {
        override fun run() {
            MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable activity.hasScrollToCenter:${activity.hasScrollToCenter}")
            if (activity.hasScrollToCenter) {
                // midpoints of the first/second and of the third/fourth constructor values
                val centerX = (startY - startX) / 2f + startX
                val centerY = (y - x) / 2f + x

                activity.cropView?.apply {
                    if (frame == null) {
                        MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable it.frame == null")
                    } else {
                        val frameWidth = frame.width()
                        val frameHeight = frame.height()
                        val scrollX = this.scrollX
                        val scrollY = this.scrollY
                        MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable centerX:$centerX centerY:$centerY frameWidth:$frameWidth $frameHeight scrollX:$scrollX scrollY:$scrollY activity.hasClipOrMoveImg:${activity.hasClipOrMoveImg}")

                        // A user edit since load cancels the automatic move.
                        if (activity.hasClipOrMoveImg) return

                        // Only one axis moves: horizontal when scrollX is positive, vertical only
                        // when scrollX is 0 and scrollY is positive.
                        if (scrollX > 0 || scrollY > 0) {
                            if (scrollX > 0) {
                                // Example: left 0.2 and right 0.6 give centerX 0.4; with frame
                                // width 900 and scrollX 100, moveX = min(100, 900 × 0.1) = 90 and
                                // the frame moves by -90.
                                val moveX = min(scrollX.toFloat(), frameWidth * abs(centerX - 0.5f))

                                if (centerX > 0.5f) {
                                    moveBy(moveX, 0f)

                                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable 在居中基础上向左移动: $moveX")
                                } else if (centerX < 0.5f) {
                                    moveBy(-moveX, 0f)

                                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable 在居中基础上向右移动: $moveX")
                                }
                            } else {
                                // The vertical move is capped the same way by scrollY and the
                                // frame height times the centre's distance from 0.5.
                                val moveY = min(scrollY.toFloat(), frameHeight * abs(centerY - 0.5f))
                                if (centerY > 0.5f) {
                                    moveBy(0f, moveY)

                                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable 在居中基础上向上移动: $moveY")
                                } else if (centerY < 0.5f) {
                                    moveBy(0f, -moveY)

                                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable 在居中基础上向下移动: $moveY")
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Download callback tied to one run: progress goes to the static progress handler and the end
     * states go to handleDownloadResultImage.
     */
    class DownloadImageCallback(activity: SSZMediaFittingRoomCropActivity, val startTime: Long, imageId: String) : DownloadManager.DownloadCallback {
        var activityRef: WeakReference<SSZMediaFittingRoomCropActivity>? = WeakReference(activity)

        override fun onStart() {

        }

        override fun onProgress(progress: Int) {
            activityRef?.get()?.let {
                handleDownloadResultImageProgress(it, startTime, progress)
            }
        }

        override fun onPause() {}

        override fun onSuccess(s: String?) {
            activityRef?.get()?.let {
                it.handleDownloadResultImage(s, startTime, 0, "")
            }
        }

        /**
         * A cancelled download is reported with code -101 and the text "download cancel".
         */
        override fun onCancel() {
            activityRef?.get()?.let {
                it.handleDownloadResultImage(null, startTime, -101, "download cancel")
            }
        }

        /**
         * A download error is reported with code -102 and the error text, or an empty string.
         */
        override fun onError(error: String?) {
            activityRef?.get()?.let {
                it.handleDownloadResultImage(null, startTime, -102, error ?: "")
            }
        }

    }

    /**
     * Runnable used by dismissLoading that closes both dialogs for the given activity.
     */
    private class DismissLoadingRunnable(private val activity: SSZMediaFittingRoomCropActivity) : Runnable {
        override fun run() {
            activity.dismissLoadingDialogs()
        }
    }

    /**
     * Task-client callback tied to one run; each result is passed on only while the activity is
     * alive, and the success flags are not read.
     */
    class ProcessCallback(activity: SSZMediaFittingRoomCropActivity, val startTime: Long) : FittingRoomTaskClient.TaskCallback {
        var activityRef: WeakReference<SSZMediaFittingRoomCropActivity>? = WeakReference(activity)


        /**
         * This routes to the instance handleChangeFlow, passing the activity both as receiver and
         * as parameter.
         */
        override fun onChangeFlow(success: Boolean, data: SSZMediaFittingRoomTaskCreateData?) {
            activityRef?.get()?.let {
                it.handleChangeFlow(it, startTime, data)
            }
        }

        override fun onCreateTryonTaskResult(success: Boolean, data: SSZMediaFittingRoomTaskCreateData?) {
            activityRef?.get()?.let {
                handleCreateTryonTaskResult(data, startTime, it)
            }
        }

        override fun onGetTaskResult(success: Boolean, data: SSZMediaFittingRoomTaskData?) {
            activityRef?.get()?.let {
                handleGetTaskResult(it, startTime, data)
            }
        }
    }
}
