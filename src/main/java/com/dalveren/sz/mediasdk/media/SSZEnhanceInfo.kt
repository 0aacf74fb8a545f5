/*
 * Holds a model path and an algorithm path as a serializable pair; two infos are equal when both
 * paths match, and valid only when neither path is empty.
 */
package com.dalveren.sz.mediasdk.media

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SSZEnhanceInfo(val modelPath: String, val algoPath: String) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }

    fun isEquals(info: SSZEnhanceInfo?): Boolean {
        return info != null && info.modelPath == this.modelPath && info.algoPath == this.algoPath
    }

    fun isValid(): Boolean {
        return modelPath.isNotEmpty() && algoPath.isNotEmpty()
    }
}
