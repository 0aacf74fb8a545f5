package com.dalveren.sz.mediasdk.template.oneclip.interceptors

import com.dalveren.sz.mediasdk.template.oneclip.SSZOneClipParams

/**
 * Hears how a one-clip chain ended: the params after its last step, or the step that failed with its error
 * code. The template switch page gives one for its previews and one for its exports.
 */
abstract class AbsOneClipDispatcher {
    abstract fun onChainSuccess(params: SSZOneClipParams)

    abstract fun onChainFail(interceptor: AbsOneClipInterceptor, params: SSZOneClipParams, errorCode: Int)
}
