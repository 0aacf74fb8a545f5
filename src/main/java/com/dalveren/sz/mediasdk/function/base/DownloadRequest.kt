package com.dalveren.sz.mediasdk.function.base

/**
 * A business's request to download the resources of some functions.
 */
class DownloadRequest(val businessId: String) {
    var functionIds: List<SSZFunctionID> = emptyList()
        private set
    var listener: DownloadListener? = null

    fun setFunctionIds(ids: List<SSZFunctionID>) {
        functionIds = ids
    }
}
