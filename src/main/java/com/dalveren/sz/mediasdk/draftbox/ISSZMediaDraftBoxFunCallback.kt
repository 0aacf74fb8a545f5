package com.dalveren.sz.mediasdk.draftbox

import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxFunResult

/**
 * Told the result of a draft-box operation, on the worker thread that ran it.
 */
fun interface ISSZMediaDraftBoxFunCallback {
    fun onResult(result: SSZMediaDraftBoxFunResult)
}
