package com.dalveren.sz.mediasdk.fittingroom.crop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.app.dre.codepush.task.MainThreadCheck
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.MediaSdkLog
import com.dalveren.sz.mediasdk.bgm.trim.ProcessLogger
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomCropData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreate
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTryonModelInfo
import com.dalveren.sz.mediasdk.fittingroom.view.FittingRoomBodySizePanel
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.ChangeFlowTask
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomTaskClient
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomViewModel
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomViewModelFactory
import com.dalveren.sz.mediasdk.live.crop.core.file.BitmapFileDecoder
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.crop.view.IMGView
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialog
import com.dalveren.sz.mediauicomponent.dialog.QueueingDialog
import com.dalveren.sz.szwidget.roboto.RobotoTextView

// Crop screen for fitting-room try-on photos.
@Keep
class SSZMediaFittingRoomCropActivity : BaseActivity() {

    companion object {
        private const val TAG = "SSZMediaFittingRoomCropActivity"
        private const val KEY_CROP_DATA = "crop_data"
        private const val KEY_PRE_PAGE = "pre_page"
        private const val KEY_TRY_ON_PHOTO_CROPPING_PAGE = "try_on_photo_cropping_page"
        private const val KEY_BODY_SIZE_FLAG_CREATE = 0
        private const val KEY_BODY_SIZE_FLAG_CHANGE_FLOW = 1

        @JvmField
        var perfEntry: IAFz3z? = null
    }

    private var cropView: IMGView? = null
    private var bodySizeContainer: FrameLayout? = null
    private var cropData: SSZMediaFittingRoomCropData? = null
    private var cropContainer: RelativeLayout? = null

    private var isUseImageCrop = false

    private var clipUpdateTime = System.currentTimeMillis()
    private var hasClipOrMoveImg = false

    private var hasScrollToCenter=false;
    private var clipViewMoveRunnable: MediaCropViewMoveRunnable? = null
    private var prePage = ""
    private var tvTryon: RobotoTextView? = null
    private var tvTitle: RobotoTextView? = null
    private var ivClose: ImageView? = null
    private var tvRetake: RobotoTextView? = null
    private var tvCropTip: RobotoTextView? = null
    internal var lytRoot: RelativeLayout? = null
    private var showBodySizeFlag = KEY_BODY_SIZE_FLAG_CREATE
    private var bodySizePanel: FittingRoomBodySizePanel? = null
    private var processTime = 0
    private var globalConfig: SSZMediaGlobalConfig? = null
    /**
     * This default is passed unchanged to reportGeneration on the create-failure path.
     */
    private var confidence = 0.42f
    /**
     * The view model is created on first access with a factory keyed by getJobId().
     * ViewModelProvider keeps returning the same instance for this activity across configuration
     * changes.
     */
    private val viewModel by lazy {
        val factory = FittingRoomViewModelFactory(getJobId())
        ViewModelProvider(this, factory).get(FittingRoomViewModel::class.java)
    }

    private var isInitBodySizeView = false

    private val loadingDialog by lazy {
        LoadingDialog(this).apply {
            defaultHandler = LoadingDialogDefaultHandler.INSTANCE
            setNotTouchOutside(false)
            setLoadingDialogCallback(LoadingDialogCallback(this, this@SSZMediaFittingRoomCropActivity))
        }
    }
    private val queueingDialog by lazy {
        QueueingDialog(this).apply {
            this.setNotTouchOutside(false)
            this.setQueueingDialogCallback(QueueingDialogCallback(this@SSZMediaFittingRoomCropActivity,this))
        }
    }

    // Fits the crop view into the container at a 9:16 (width:height) ratio.
    private fun calculateClipViewLayout(imgWidth: Int, imgHeight: Int) {
        // When a perfEntry hook is set and claims this call, the hook runs in its place and the
        // layout below is skipped. The other methods use the same guard with their own index.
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
        cropContainer?.let { container ->
            val width = container.width
            val height = container.height
            var calWidth = width
            // Start from the full container width and derive a 9:16 height. For example, a width
            // of 1080 gives a height of 1920.
            var calHeight = (width * 16.0 / 9.0).toInt()
            cropView?.setNeedScrollToCenter(true)
            var scale = 0f
            // If the 9:16 height overflows the container, height becomes the limit and width is
            // derived instead. For example, a 1080x1800 container gives 1800 high and (1800 * 9 /
            // 16).toInt() = 1012 wide.
            if (calHeight > height) {
                calHeight = height
                calWidth = (height * 9.0 / 16.0).toInt()
                cropView?.let { cv ->
                    val lp = cv.layoutParams
                    lp.width = calWidth
                    lp.height = calHeight
                    // Taking the larger of the two ratios makes the image cover the whole frame,
                    // cropping one axis. For example, a 2000x3000 image in 1012x1800 gives
                    // max(0.506, 0.6) = 0.6. A zero image side makes the float division Infinity,
                    // not an exception.
                    scale = maxOf((calWidth *1.0f/ imgWidth), calHeight *1.0f/ imgHeight)
                    cropView?.setFitFullScale(scale)
                    cv.layoutParams = lp
                }
            } else {
                cropView?.let { cv ->
                    val lp = cv.layoutParams
                    lp.width = calWidth
                    lp.height = calHeight
                    // This is the same cover scale for the width-limited case. If the container
                    // has not been measured yet, its width is 0, so the frame and the scale are
                    // both 0.
                    scale = maxOf(calWidth *1.0f/ imgWidth, calHeight *1.0f/ imgHeight)
                    cropView?.setFitFullScale(scale)
                    cv.layoutParams = lp
                }
            }
        }
    }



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
        // When the hook reports it handled the call, its result, which may be null, is returned
        // without decoding the file.
        if (model.on) return model.result as Bitmap?
        val decoder = BitmapFileDecoder(path)
        return decoder.decode(BitmapFactory.Options())
    }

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
        // Dialogs are dismissed on the main thread. From other threads the work is posted through
        // cropView, so if cropView is null nothing is dismissed.
        if (MainThreadCheck.isMainThread(Thread.currentThread())) {
            runnable.run()
        } else {
            cropView?.post { runDismissLoading(runnable) }
        }
    }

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
        // The queueing dialog is dismissed only when the loading dialog reports it is showing.
        if (isLoadingDialogShowing()) {
            loadingDialog.dismiss()
            queueingDialog.dismiss()
        }
    }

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
        // A cancel resets the flow to the create flag, so the next submission creates a task
        // instead of changing the flow.
        showBodySizeFlag = KEY_BODY_SIZE_FLAG_CREATE
        updateProcessImgStateInMainThread(viewModel.processImgId, 3)
        MediaSdkLog.appendAndLog(StringBuilder("doCancelTask taskId:"), viewModel.taskId, TAG)
        val model = viewModel
        // The task id is read before updateTaskId("") below clears it, so cancelTask receives the
        // live id.
        val taskId = viewModel.taskId
        val callback = ProcessCallback(this, viewModel.processImgId)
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
        // After this, viewModel.taskId is empty until a new task is created.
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
            // This clears every pending callback and message on the auto-retry handler, so no
            // queued retry runs after the cancel.
            retryModel.autoRetryHandler?.removeCallbacksAndMessages(null)
        }
    }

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
        // The previous newTaskId is cleared before the change-flow request starts, so no stale
        // result carries over.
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
            val client = model.taskClient()
            // Height, weight and gender are read once here and passed by value into
            // ChangeFlowTask.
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
            // Creation needs a positive modelType, a non-empty uploadImageId and a non-null
            // tryonBodyInfo. If any one is missing, the method takes the failure branch.
            model.modelType > 0 && !model.uploadImageId.isNullOrEmpty() && model.tryonBodyInfo != null
        }
        if (canCreateTask) {
            viewModel.newTaskId = null
            showBodySizeFlag = KEY_BODY_SIZE_FLAG_CREATE
            // The image state and progress are set before the request is sent. The callback is
            // bound to currentId rather than viewModel.processImgId.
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
                // Gender, weight and height are sent only for modelType 2. Other types send just
                // the image, the type and the body info.
                if (createModel.modelType == 2) {
                    modelInfo.gender = createModel.gender
                    modelInfo.weight = createModel.bodyWeight
                    modelInfo.height = createModel.bodyHeight
                }
                val bodyInfo = createModel.tryonBodyInfo
                if (bodyInfo != null) {
                    modelInfo.bodyInfo = bodyInfo
                }
                taskCreate.modelInfo = modelInfo
                taskCreate.itemIdList = createModel.itemIdList
                taskCreate.clothingType = createModel.clothingType
                createModel.taskClient().createTask(taskCreate, callback)
            }
        } else {
            MediaLogger.logMessage(TAG, "viewModel.canCreateTask false")
            // The failure handling is posted through cropView, so if cropView is null, no toast or
            // report happens.
            cropView?.post {
                onCreateTaskUnavailable()
            }
        }
    }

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
        // The failure report includes modelType, uploadImageId and tryonBodyInfo, the three values
        // that decide canCreateTask, along with the current confidence.
        viewModel.reportGeneration(-1,confidence, 0,"doCreateTask canCreateTask false modelType:${viewModel.modelType}  uploadImageId:${viewModel.uploadImageId} tryonBodyInfo:${viewModel.tryonBodyInfo}")
    }
}
