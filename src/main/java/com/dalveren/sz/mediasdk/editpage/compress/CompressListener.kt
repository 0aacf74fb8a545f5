package com.dalveren.sz.mediasdk.editpage.compress

/**
 * Hears how a compress job of the edit page goes: its progress, each result, a failure or a cancel.
 */
interface CompressListener {
    fun onFailed(compressErrorInfo: CompressErrorInfo?)

    fun onCancel()

    fun onResult(onResult: Boolean, resultInfo: CompressResultInfo)

    fun onProgress(percent: Float)
}
