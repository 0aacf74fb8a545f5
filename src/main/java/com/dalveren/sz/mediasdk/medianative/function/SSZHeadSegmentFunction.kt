/*
 * Head-segmentation function that picks a model resource by device score and tunes the native
 * segmenter after each successful model load.
 */
package com.dalveren.sz.mediasdk.medianative.function

import com.facebook.util.ContextProvider
import com.dalveren.sz.mediasdk.function.base.SSZFunctionID
import com.dalveren.sz.mediasdk.medianative.mmu.SSZMediaMMUNativeManager
import com.dalveren.sz.mediasdk.medianative.mmu.SSZMediaNativeHeadSegment
import com.dalveren.sz.mediasdk.mediautils.utils.DeviceScoreUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

class SSZHeadSegmentFunction : SSZAbsHeadSegmentFunction() {
    companion object {
        private const val TAG = "SSZHeadSegmentFunction"
        private const val LITE_MODEL_SCORE = 450

        private const val DEFAULT_ERODE_LEVEL = 2.0f
        private const val DEFAULT_FEATHER_LEVEL = 5.0f
    }
    /**
     * Int.MIN_VALUE marks the score as not yet read, so DeviceScoreUtils is queried once and the
     * value is cached.
     */
    private var mMobileScore = Int.MIN_VALUE
    override val mediaNativeHeadSegment: SSZMediaNativeHeadSegment
        get() {
            // Fetched from the manager singleton on every access rather than stored.
            val nativeHeadSegment = SSZMediaMMUNativeManager.getInstance().nativeHeadSegment
            return nativeHeadSegment
        }

    override val functionId: SSZFunctionID
        get() = SSZFunctionID.HEAD_SEGMENT

    override val resourceId: Int
        get() {
            if (mMobileScore == Int.MIN_VALUE) {
                mMobileScore = DeviceScoreUtils.getDeviceScore(ContextProvider.getContext())
            }
            // Devices scoring below LITE_MODEL_SCORE get the lite model resource
            val res =if (mMobileScore < LITE_MODEL_SCORE) 11 else 5
            Logger2.d(TAG, "score = $mMobileScore, useLiteModel = ${mMobileScore < LITE_MODEL_SCORE}, resourceId = $res")
            return res
        }

    override fun onSetupModelSuccess() {
        mediaNativeHeadSegment.apply {
            // Reset comes first, then feather 5.0 and erode 2.0 are applied to the freshly loaded
            // model.
            reset()
            setFeatherLevel(DEFAULT_FEATHER_LEVEL)
            setErodeLevel(DEFAULT_ERODE_LEVEL)
            Logger2.d(TAG, "onSetupModelSuccess: set feather level to $DEFAULT_FEATHER_LEVEL, and set erode level to $DEFAULT_ERODE_LEVEL")
        }
    }

    fun getModelPath(): String {
        // Returns an empty string on unsupported devices, where setupModel loads no model.
        if (isSupportSegment) {
            return mResource.getLocalPath()
        }
        return ""
    }
}
