/*
 * Loads a downloaded human-segmentation model into a native segmenter and recovers from a broken
 * model file by deleting and re-downloading it. The entry point is checkSetupModel, which calls
 * setupModel while mSetup is false; setupModel records whether the native call returned 0. A -3
 * result deletes the file and starts a download for functionId, and its callback re-enters
 * checkSetupModel. A successful onCompleted and releaseResource clear mSetup and the retry
 * counter, forcing a reload on the next check. No hook runs after a successful load.
 */
package com.dalveren.sz.mediasdk.medianative.function

import com.dalveren.sz.mediasdk.function.DownloadManager
import com.dalveren.sz.mediasdk.function.base.BaseFunction
import com.dalveren.sz.mediasdk.function.base.DownloadListener
import com.dalveren.sz.mediasdk.function.base.DownloadRequest
import com.dalveren.sz.mediasdk.function.base.SSZFunctionID
import com.dalveren.sz.mediasdk.function.resource.bean.ResourceBean
import com.dalveren.sz.mediasdk.medianative.mmu.SSZMediaMMUNativeManager
import com.dalveren.sz.mediasdk.medianative.mmu.SSZMediaNativeHumanSegment
import com.dalveren.sz.mediasdk.mediautils.utils.DeviceUtils
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

abstract class SSZAbsHumanSegmentFunction : BaseFunction() {
    companion object {
        private const val TAG = "SSZAbsHumanSegmentFunction"
        private const val MAX_RETRY_TIME = 3
        private const val ERR_MODEL_ERROR = -3
    }

    private var mSetup: AtomicBoolean = AtomicBoolean(false)
    private var retryTime: AtomicInteger = AtomicInteger(0)

    override fun isPrepared(): Boolean {
        // Unsupported devices report prepared at once, since setupModel would load nothing for
        // them.
        if (!isSupportSegment) {
            return true
        }
        return super.isPrepared()
    }

    abstract val functionId: SSZFunctionID


    private fun setupModel(businessId: String, bFullSizeMode: Boolean = false) {
        if (!isSupportSegment) {
            return
        }
        val resource = mResource.getLocalPath()
        if (resource.isEmpty()) {
            return
        }
        val modelPath = File(resource).absolutePath
        Logger2.d(TAG, "setupModel: cur Thread = ${Thread.currentThread().name}, modelPath = $modelPath")
        // Static flag, set from the caller's bFullSizeMode before the native model path is set.
        SSZMediaNativeHumanSegment.FULL_PIC_SIZE = bFullSizeMode
        Logger2.d(TAG, " SSZAbsHumanSegmentFunction setUpOutputPicMode by business bFullSizeMode: $bFullSizeMode")
        val result = mediaNativeHumanSegment.setModelPath(modelPath)
        // The error check comes first, so the counter rises only on model errors; getAndAdd yields
        // the old value, allowing re-downloads at counts 0, 1 and 2.
        if (result == ERR_MODEL_ERROR && retryTime.getAndAdd(1) < MAX_RETRY_TIME) {
            // The model file is broken: delete it and download it again, a limited number of times
            Logger2.e(TAG, "model illegal, try to delete, please re-download it.")
            FileUtils2.deleteFile(File(resource))
            DownloadManager.download(
                DownloadRequest(businessId).apply {
                    setFunctionIds(listOf(functionId))
                    listener = object : DownloadListener {
                    override fun onProgressUpdate(progress: Float) {
                    }
                    override fun onComplete(code: Int) {
                        Logger2.i(TAG, "re-download model success!")
                        // Called for any completion code, retrying the load through
                        // checkSetupModel.
                        checkSetupModel(businessId, bFullSizeMode)
                        }
                    }

            })
        }
        // Success here is a literal 0; any other result leaves mSetup false for a later retry.
        mSetup.set(result == 0)
    }


    override fun onCompleted(code: Int) {
        super.onCompleted(code)
        // A successful completion clears the loaded flag so the next checkSetupModel loads the
        // model again.
        if (code == 0) {
            mSetup.set(false)
            retryTime.set(0)
            Logger2.d(TAG, "onCompleted")
        }
    }

    override fun releaseResource() {
        super.releaseResource()
        mSetup.set(false)
        retryTime.set(0)
    }

    fun checkSetupModel(businessId: String, bFullSizeMode: Boolean = false) {
        if (!mSetup.get()) {
            setupModel(businessId, bFullSizeMode)
        }
    }

    abstract val mediaNativeHumanSegment: SSZMediaNativeHumanSegment

    override fun onCreateResource(): ResourceBean {
        return ResourceBean(105, resourceId)
    }

    val isSupportSegment: Boolean
        get() = !DeviceUtils.isUnsupportedDevice() && SSZMediaMMUNativeManager.isMMUEnabled()

}
