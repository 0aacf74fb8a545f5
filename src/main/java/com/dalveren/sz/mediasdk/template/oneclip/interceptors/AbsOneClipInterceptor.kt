package com.dalveren.sz.mediasdk.template.oneclip.interceptors

import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.template.oneclip.SSZOneClipParams

/**
 * One step of a one-clip chain. [intercept] does the step on the params and hands them to the next step of the
 * chain; after the last step, or on a step's failure, the [dispatcher] is told.
 */
abstract class AbsOneClipInterceptor(
    protected val globalConfig: SSZMediaGlobalConfig,
    protected val dispatcher: AbsOneClipDispatcher?
) {
    protected val jobId: String
        get() = globalConfig.jobId ?: ""

    fun intercept(chain: List<AbsOneClipInterceptor>, index: Int, params: SSZOneClipParams) {
        val errorCode = try {
            process(params)
        } catch (e: Exception) {
            Logger2.error(javaClass.simpleName, "one-clip step failed, job = $jobId", e)
            -1
        }
        if (errorCode != 0) {
            Logger2.info(javaClass.simpleName, "one-clip step failed, errorCode = $errorCode")
            dispatcher?.onChainFail(this, params, errorCode)
            return
        }
        val next = chain.getOrNull(index + 1)
        if (next == null) {
            dispatcher?.onChainSuccess(params)
        } else {
            next.intercept(chain, index + 1, params)
        }
    }

    /** Does the step: 0 when it went through, else the error code. */
    protected abstract fun process(params: SSZOneClipParams): Int
}
