package com.dalveren.shopeepaysdk.auth.common

import android.util.Log
import com.dalveren.shopeepaysdk.auth.common.util.log.AuthLogger
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): logs a flow's outcome, then hands it to the caller. */
class TrackedCallback<T> @JvmOverloads constructor(
    private val eventId: Int,
    private val event: String,
    private val callback: ICallback<T>,
    private val eventKV: Map<String, Any>? = null
) : ICallback<T> {
    override fun onSuccess(t: T) {
        AuthLogger.log(Log.INFO, event, "$eventId success")
        callback.onSuccess(t)
    }

    override fun onError(code: Int, subCode: Int, message: String, subMessage: String) {
        AuthLogger.log(Log.WARN, event, "$eventId error $code/$subCode $message")
        callback.onError(code, subCode, message, subMessage)
    }
}
