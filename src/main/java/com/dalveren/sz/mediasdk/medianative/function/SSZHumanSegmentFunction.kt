/*
 * Human-segmentation function that selects one of two model resources by device score and exposes
 * the model path only when segmentation is supported.
 */
package com.dalveren.sz.mediasdk.medianative.function

import com.facebook.util.ContextProvider
import com.dalveren.sz.mediasdk.function.base.SSZFunctionID
import com.dalveren.sz.mediasdk.medianative.mmu.SSZMediaMMUNativeManager
import com.dalveren.sz.mediasdk.medianative.mmu.SSZMediaNativeHumanSegment
import com.dalveren.sz.mediasdk.mediautils.utils.DeviceScoreUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

open class SSZHumanSegmentFunction : SSZAbsHumanSegmentFunction() {
    companion object {
        private const val TAG = "SSZHumanSegmentFunction"
        private const val HIGH_MODEL_SCORE = 550
        private const val MEDIUM_MODEL_SCORE = 400
        private const val SUPER_MODEL_SCORE = 650
    }
    /**
     * Int.MIN_VALUE means the score is not yet read; it is fetched once and cached.
     */
    private var mMobileScore = Int.MIN_VALUE
    override val mediaNativeHumanSegment: SSZMediaNativeHumanSegment
        get() {
            // Looked up from the manager singleton on each access.
            val nativeHumanSegment = SSZMediaMMUNativeManager.getInstance().nativeHumanSegment
            return nativeHumanSegment
        }

    override val functionId: SSZFunctionID
        get() = SSZFunctionID.HUMAN_SEGMENT

    override val resourceId: Int
        get() {
            if (mMobileScore == Int.MIN_VALUE) {
                mMobileScore = DeviceScoreUtils.getDeviceScore(ContextProvider.getContext())
            }
            // The boundary is inclusive: a score of 400 yields 58 and 401 yields 57; only
            // MEDIUM_MODEL_SCORE decides the choice.
            val res =if (mMobileScore <= MEDIUM_MODEL_SCORE) {
                Logger2.d(TAG, " magic mmu segment model low--")
                58
            } else {
                Logger2.d(TAG, " magic mmu segment model mid--")
                57
            }
            return res
        }

    fun getModelPath(): String {
        // Empty on unsupported devices, matching setupModel, which loads nothing there.
        if (isSupportSegment) {
            return mResource.getLocalPath()
        }
        return ""
    }
}
