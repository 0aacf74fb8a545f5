package com.dalveren.sz.mediasdk.fittingroom.crop

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.app.apm.ApmManager
import com.dalveren.app.asm.fix.androidx.ThreadFixer
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediacamera.apis.cameraview.CameraErrorReporter
import com.dalveren.sz.mediaeffect.core.resource.func.EffectLog
import com.dalveren.sz.mediasdk.MediaSdkLog
import com.dalveren.sz.mediasdk.bgm.trim.ProcessLogger
import com.dalveren.sz.mediasdk.fittingroom.FittingRoomConfig
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.DelayedTaskRunnable
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomTaskClient
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomViewModel
import com.dalveren.sz.mediasdk.imageprocessor.utils.ImageSaveUtils
import com.dalveren.sz.mediasdk.mediautils.download.DownloadManager
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.crop.view.IMGView
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.util.AsyncImageLoader
import com.dalveren.sz.mediasdk.util.JobPathUtils

@Keep
class SSZMediaFittingRoomCropActivity : BaseActivity() {

    private var cropView: IMGView? = null
    /**
     * Cleared to 0 before each showBodySizePanel call from the detection result.
     */
    private var showBodySizeFlag: Int = 0
    /**
     * Passed to detectBody as the threshold and repeated in every reportFail from this class.
     */
    private var confidence: Float = 0.42f

    /**
     * 检测人体
     */
    private fun doDetectBodyRect() {
        if (perfEntry != null && ShPerfB.perf(arrayOfNulls<Any>(0), this, perfEntry, false, 43, arrayOfNulls<Class<*>>(0), Void.TYPE)[0] as Boolean) {
            return
        }
        val bodyDetectPath = FittingRoomConfig.getBodyDetectModelPath()
        val bodyLandMarkPath = FittingRoomConfig.getBodyLandmarkModelPath()

        updateProcessImgStateInMainThread(getViewModel().processImgId, 0)
        MediaLogger.log("SSZMediaFittingRoomCropActivity", "doDetectBodyRect processImgId:${getViewModel().processImgId} bodyDetectModelPath:$bodyDetectPath bodyLandmarkModelPath:$bodyLandMarkPath")

        if (bodyDetectPath.isNullOrEmpty()) {
            updateLoadingProgress(getViewModel().processImgId, 0.05f)
            FittingRoomConfig.downloadBodyDetectModel(ModelDownloadCallback(this, getViewModel().processImgId))
        }

        if (bodyLandMarkPath.isNullOrEmpty()) {
            updateLoadingProgress(getViewModel().processImgId, 0.05f)
            FittingRoomConfig.downloadBodyLandmarkModel(ModelDownloadCallback(this, getViewModel().processImgId))
        }
        // Detection needs both model paths. A missing one has just been queued for download with
        // the current process id, and this call stops here.
        if (bodyDetectPath.isEmpty() || bodyLandMarkPath.isEmpty()) {
            return
        }
        // The id is captured once. Every later step checks it with isOperateValid, so results for
        // an image that has since been replaced are dropped.
        val currentProcessId = getViewModel().processImgId
        // Progress steps in this flow: 0.05 while a model downloads, 0.15 at detection, 0.2 after
        // saving, 0.3 at upload, 0.41 when polling resumes, and 0.65 at the result download.
        updateLoadingProgress(currentProcessId, 0.15f)
        updateProcessImgStateInMainThread(currentProcessId, 1)

        bolts.h.c {
            val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(this, bodyDetectPath, bodyLandMarkPath, java.lang.Long.valueOf(currentProcessId)), null, perfEntry, true, 42, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, String::class.java, String::class.java, java.lang.Long.TYPE), Unit::class.java)
            if (model.on) {
                return@c
            }
            try {
                val processBitmap = getViewModel().processImg
                if (processBitmap == null) {
                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "doDetectBodyRect bitmap == null")
                    return@c
                }
                // Detection runs on a mutable ARGB_8888 copy. processBitmap stays intact for the
                // size and saving steps below.
                val scaledBitmap = processBitmap.copy(Bitmap.Config.ARGB_8888, true)
                getViewModel().initBodyModels(bodyDetectPath, bodyLandMarkPath)
                val bodyAnalysisResult = getViewModel().detectBody(scaledBitmap, confidence)

                // Only the copy is recycled, right after detection. processBitmap is still read
                // for width, height and saving.
                if (!scaledBitmap.isRecycled) {
                    scaledBitmap.recycle()
                }
                if (isOperateValid(currentProcessId)) {
                    updateViewModelBodyInfo(bodyAnalysisResult, processBitmap.width, processBitmap.height)

                    // The image is saved here only when no saved file exists and resultState is 4.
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
                            getViewModel().reportFail(
                                -10001,
                                confidence,
                                0,
                                "doDetectBodyRect" + "保存图片异常")
                            return@c
                        }
                    }
                }

                // The UI decision is posted to cropView. If cropView is null, the block is skipped
                // and nothing further happens for this id.
                cropView?.post {
                    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(this, java.lang.Long.valueOf(currentProcessId)), null, perfEntry, true, 41, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, java.lang.Long.TYPE), Void.TYPE)) {
                        ShPerfC.perf(arrayOf<Any?>(this, java.lang.Long.valueOf(currentProcessId)), null, perfEntry, true, 41, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, java.lang.Long.TYPE), Void.TYPE)
                        return@post
                    }
                    // The id and stage are checked again because both can change between posting
                    // and running.
                    if (isOperateValid(currentProcessId) && getViewModel().stage == 1) {
                        if (getViewModel().resultState == 2) {
                            updateProcessImgStateInMainThread(currentProcessId, 6)
                            showBodySizeFlag = 0
                            showBodySizePanel(currentProcessId)
                            dismissLoading()
                        } else if (getViewModel().resultState == 4) {
                            dismissLoading()
                            jumpToFittingRoomFailPage(true)
                            getViewModel().reportFail(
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
                CameraErrorReporter.logError(e, StringBuilder("doDetectBodyRect error:"), "SSZMediaFittingRoomCropActivity")
                this.dismissLoading()
                this.showToastWhenFail()
                getViewModel().reportFail(-10001, confidence, 0, androidx.core.app.l.a(e, StringBuilder("doDetectBodyRect error:")))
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
        this.updateProcessImgStateInMainThread(processId, 7)
        this.updateLoadingProgress(processId, 0.65f)
        // A null resultImageId becomes an empty string before the file name is built.
        val resultImageId = getViewModel().resultImageId ?: ""

        EffectLog.log("doDownloadResultImage resultImageId:", resultImageId, "SSZMediaFittingRoomCropActivity")
        val viewModel = getViewModel()
        val jobId = getJobId()
        val downloadCallback: DownloadManager.Callback = DownloadImageCallback(this, processId, resultImageId)
        if (ShPerfC.checkNotNull(FittingRoomViewModel.perfEntry) && ShPerfC.on(arrayOf<Any?>(jobId, resultImageId, downloadCallback), viewModel, FittingRoomViewModel.perfEntry, false, 8, arrayOf<Class<*>>(String::class.java, String::class.java, DownloadManager.Callback::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(jobId, resultImageId, downloadCallback), viewModel, FittingRoomViewModel.perfEntry, false, 8, arrayOf<Class<*>>(String::class.java, String::class.java, DownloadManager.Callback::class.java), Void.TYPE)
        } else {
            val fileName = DownloadManager.getInstance().getFileName(resultImageId)
            val path = JobPathUtils.getJobDir(jobId)
            val downloadPath = DownloadManager.getInstance().getCachedFilePath(path, fileName)
            // When the cached-path check fails, the image is downloaded into the job directory.
            // Otherwise onSuccess runs at once on the calling thread with the cached path.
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

        // Stage 4 is set before polling so that doOtherProcess can resume polling with no delay.
        getViewModel().stage = 4
        val viewModel = getViewModel()
        val taskId = getViewModel().taskId
        val processCallback = ProcessCallback(this, processId)
        if (FittingRoomViewModel.perfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(taskId, processCallback, java.lang.Long.valueOf(delay)), viewModel, FittingRoomViewModel.perfEntry, false, 28, arrayOf<Class<*>>(String::class.java, FittingRoomTaskClient.Callback::class.java, java.lang.Long.TYPE), Void.TYPE)[0] as Boolean)) {
            // Start the task thread once, then poll now or after the delay
            if (!ShPerfA.perf(arrayOfNulls<Any>(0), viewModel, FittingRoomViewModel.perfEntry, false, 33, arrayOfNulls<Class<*>>(0), Void.TYPE).on && viewModel.taskThread == null) {
                val taskThread = HandlerThread("MediaFittingRoomCropTask")
                if (ShPerfC.checkNotNull(FittingRoomViewModel.perfEntry) && ShPerfC.on(arrayOf<Any?>(taskThread), null, FittingRoomViewModel.perfEntry, true, 569912, arrayOf<Class<*>>(HandlerThread::class.java), Void.TYPE)) {
                    ShPerfC.perf(arrayOf<Any?>(taskThread), null, FittingRoomViewModel.perfEntry, true, 569912, arrayOf<Class<*>>(HandlerThread::class.java), Void.TYPE)
                } else {
                    try {
                        // A ThreadFixer failure is only reported, and the thread is still started.
                        if (ThreadFixer.isEnabled()) {
                            ThreadFixer.fix(taskThread)
                        }
                    } catch (e: Throwable) {
                        ApmManager.getInstance().reportError(e)
                    }
                    taskThread.start()
                }
                // getLooper on a started HandlerThread waits until its looper exists, so the
                // handler is bound to the task thread.
                viewModel.taskHandler = Handler(taskThread.looper)
                viewModel.taskThread = taskThread
            }
            // Pending polls are cleared first, so repeated calls replace the queued poll instead
            // of stacking another one.
            viewModel.taskHandler?.removeCallbacksAndMessages(null)
            if (delay > 0L) {
                viewModel.taskHandler?.postDelayed(DelayedTaskRunnable(viewModel, taskId, processCallback), delay)
            } else {
                // With no delay, getTask runs directly on the calling thread instead of through
                // taskHandler.
                viewModel.getTaskClient().getTask(taskId, processCallback)
            }
        }
    }

    /**
     * 其他初始化操作
     */
    private fun doOtherProcess() {
        // Resume order: upload when no task was created, then create, change flow, poll, or
        // download by stage. Any other stage does nothing.
        if (perfEntry != null && ShPerfB.perf(arrayOfNulls<Any>(0), this, perfEntry, false, 46, arrayOfNulls<Class<*>>(0), Void.TYPE)[0] as Boolean) {
            return
        }
        if (getViewModel().createdTaskId.isNullOrEmpty()) {
            doUploadCropImage(getViewModel().processImgId)
            return
        }

        // Stage 3 or an empty taskId means the task must be created again, even though
        // createdTaskId is set.
        if (getViewModel().stage == 3 || getViewModel().taskId.isNullOrEmpty()) {
            this.doCreateTask(getViewModel().processImgId)
            return
        }

        if (getViewModel().stage == 5) {
            this.doChangeFlow(getViewModel().processImgId)
            return
        }

        if (getViewModel().stage == 4) {
            updateLoadingProgress(getViewModel().processImgId, 0.41f)
            this.doGetTask(getViewModel().processImgId, 0L)
            return
        }

        // Stage 7 resumes only when a result image id is known. Otherwise no step runs.
        if (getViewModel().stage == 7 && !getViewModel().resultImageId.isNullOrEmpty()) {
            this.doDownloadResultImage(getViewModel().processImgId)
            return
        }
    }

    // Saves the crop image if needed, then uploads it or creates the task
    private fun doUploadCropImageTask(currentProcessId: Long) {
        val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(java.lang.Long.valueOf(currentProcessId), this), null, perfEntry, true, 48, arrayOf<Class<*>>(java.lang.Long.TYPE, SSZMediaFittingRoomCropActivity::class.java), Unit::class.java)
        if (model.on) {
            return
        }
        ProcessLogger.log(StringBuilder().append("doUploadCropImage processImgId:").append(currentProcessId)
            .append(" viewModel.processImgId:"), getViewModel().processImgId, "SSZMediaFittingRoomCropActivity")
        // Calls for an id that is no longer current return silently, with no loading or failure
        // handling.
        if (currentProcessId == getViewModel().processImgId) {
            val processBitmap = getViewModel().processImg
            if (processBitmap == null) {
                MediaLogger.log("SSZMediaFittingRoomCropActivity", "doUploadCropImage viewModel.processImg == null")
                dismissLoading()
                showToastWhenFail()
                getViewModel().reportFail(-1, confidence, 0, "doUploadCropImage viewModel.processImg null")
                return
            }
            updateProcessImgStateInMainThread(currentProcessId, 2)
            // An existing saved file is reused. The bitmap is written again only when the path is
            // empty or the file is gone.
            if (getViewModel().imagePath.isNullOrEmpty() || !FileUtils2.isFileExists(getViewModel().imagePath)) {
                val path = ImageSaveUtils.saveBitmap(processBitmap, getJobId())
                getViewModel().imagePath = path
                updateLoadingProgress(currentProcessId, 0.2f)
                if (!FileUtils2.isFileExists(path)) {
                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "doUploadCropImage 保存图片异常")
                    dismissLoading()
                    showToastWhenFail()
                    getViewModel().reportFail(-1, confidence, 0, "doUploadCropImage 保存图片异常")
                    return
                }
            }
            // An empty createdTaskId means the image still has to be uploaded. Otherwise the
            // upload is skipped and the task is created directly.
            if (getViewModel().createdTaskId.isNullOrEmpty()) {
                updateLoadingProgress(currentProcessId, 0.3f)
                if (!getViewModel().imagePath.isNullOrEmpty() && FileUtils2.isFileExists(getViewModel().imagePath)) {
                    val viewModel = getViewModel()
                    val imagePath = getViewModel().imagePath ?: ""
                    val uploadCallback = UploadImageCallback(this, currentProcessId)
                    if (!ShPerfA.perf(arrayOf<Any?>(imagePath, uploadCallback), viewModel, FittingRoomViewModel.perfEntry, false, 60, arrayOf<Class<*>>(String::class.java, AsyncImageLoader.Callback::class.java), Void.TYPE).on) {
                        val imageLoader = viewModel.imageLoader
                        imageLoader.callback = uploadCallback
                        imageLoader.upload(imagePath)
                    }
                } else {
                    // The failure UI is posted to cropView. With a null cropView, no dismissal,
                    // toast or report happens.
                    cropView?.post {
                        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(this), null, perfEntry, true, 47, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java), Void.TYPE)) {
                            ShPerfC.perf(arrayOf<Any?>(this), null, perfEntry, true, 47, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java), Void.TYPE)
                            return@post
                        }
                        dismissLoading()
                        showToastWhenFail()
                        getViewModel().reportFail(-1, confidence, 0, "doUploadCropImage viewModel.processImgPath:${getViewModel().imagePath}")
                    }
                }
            } else {
                doCreateTask(currentProcessId)
            }
        }
    }

    companion object {
        /**
         * While this is null, the checks guarded by perfEntry != null or checkNotNull fall through
         * and the method bodies run.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
