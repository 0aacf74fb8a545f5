package com.dalveren.sz.mediasdk.fittingroom.viewmodel

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import androidx.lifecycle.ViewModel
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTryonBodyInfo
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.util.AsyncImageLoader
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.sspeditor.SSPEditorBodyAnalysis
import com.dalveren.sz.sspeditor.SSPEditorBodyAnalysisResult
import com.google.gson.JsonObject

/**
 * The state of one try-on of the fitting room's crop page: the cropped picture (keyed by the crop's
 * time, [processImgId]), its body detection, the uploaded image, the server's task and its result.
 * [processImgState] is the step reached: 0 models, 1 detection, 2 upload, 3 task creation, 4 polling,
 * 5 change of flow, 6 body sizes asked, 7 result download.
 */
class FittingRoomViewModel(val jobId: String) : ViewModel() {

    var processImgId = 0L
    var processImg: Bitmap? = null
    var processImgState = 0
    var stage: Int
        get() = processImgState
        set(value) {
            processImgState = value
        }
    var imagePath: String? = null
    val originModelImagePath: String?
        get() = imagePath
    var userBodyMask: Bitmap? = null

    /** The detected body against the item's clothing: 1 fits, 2 asks for body sizes, 4 fails. */
    var bodyTypeCheckResult = 0
    val resultState: Int
        get() = bodyTypeCheckResult
    val bodyResultTaskStatus: Int
        get() = bodyTypeCheckResult
    var skipBodyTypeCheck = false
    var bodyType = 0
    var itemImgClothingType = 0
    var tryonBodyInfo: SSZMediaFittingRoomTryonBodyInfo? = null

    var uploadImageId: String? = null
    val createdTaskId: String?
        get() = uploadImageId
    var modelType = 2
    var gender = 1
    var bodyHeight = 0
    var bodyWeight = 0
    var bodySizeSource = 0
    var clothingType = 0
    var itemIdList: List<Long> = ArrayList()

    var taskId = ""
        private set
    var newTaskId: String? = null
    var taskType = 0
    var taskCreateTime = 0L
    var taskStatus = 0
    var taskData: SSZMediaFittingRoomTaskData? = null
    var onQueueingWaitStatus = 0
    var resultImageId: String? = null
    var resultImagePath: String? = null
    var failContent = 0
    var failReason = 0

    var taskThread: HandlerThread? = null
    var taskHandler: Handler? = null
    var autoRetryHandler: Handler? = null
    val imageLoader = AsyncImageLoader(jobId)
    private val client = FittingRoomTaskClient(jobId)
    private var bodyAnalysis: SSPEditorBodyAnalysis? = null

    private val repository = FittingRoomRepository(client)

    fun taskClient() = client

    fun getRepository() = repository

    /** Asks for the task now, or after [delay] ms on the task thread. */
    fun getTask(taskId: String, callback: FittingRoomRepository.Callback, delay: Long) {
        if (delay <= 0L) {
            repository.getTask(taskId, callback)
            return
        }
        if (taskThread == null) {
            taskThread = HandlerThread("MediaFittingRoomTask").also { it.start() }
            taskHandler = Handler(taskThread!!.looper)
        }
        taskHandler?.removeCallbacksAndMessages(null)
        taskHandler?.postDelayed(DelayedTaskRunnable(this, taskId, repository.adapt(callback)), delay)
    }

    fun updateTaskId(id: String) {
        taskId = id
    }

    fun initBodyModels(detectModelPath: String, landmarkModelPath: String) = loadModels(detectModelPath, landmarkModelPath)

    fun loadModels(detectModelPath: String, landmarkModelPath: String) {
        if (bodyAnalysis == null) {
            bodyAnalysis = SSPEditorBodyAnalysis(detectModelPath, landmarkModelPath)
        }
    }

    fun detectBody(bitmap: Bitmap, confidence: Float): SSPEditorBodyAnalysisResult? =
        bodyAnalysis?.detectFrame(bitmap, 0, confidence)

    /** Forgets the picture and all that came of it, for a new crop. */
    fun clear() {
        processImg = null
        processImgState = 0
        imagePath = null
        userBodyMask = null
        bodyTypeCheckResult = 0
        tryonBodyInfo = null
        uploadImageId = null
        taskId = ""
        newTaskId = null
        taskStatus = 0
        taskData = null
        resultImageId = null
        resultImagePath = null
    }

    /** Reports how a try-on ended: code 0 for success, else the failing step's code. */
    fun reportFailure(code: Int, confidence: Float, status: Int, msg: String) {
        MediaLogger.info(TAG, "try-on result code:$code status:$status msg:$msg")
        TrackReporter.getInstance().report(jobId, "fitting_room_result", JsonObject().apply {
            addProperty("code", code)
            addProperty("confidence", confidence)
            addProperty("status", status)
            addProperty("task_id", taskId)
            addProperty("msg", msg)
        })
    }

    /** Reports the finished try-on and forgets it. */
    fun clearLastTask(code: Int, confidence: Float, status: Int, msg: String) {
        reportFailure(code, confidence, status, msg)
        clear()
    }

    override fun onCleared() {
        taskThread?.quitSafely()
        autoRetryHandler?.removeCallbacksAndMessages(null)
        bodyAnalysis?.release()
    }

    companion object {
        private const val TAG = "FittingRoomViewModel"

        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
