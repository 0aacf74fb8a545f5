package com.dalveren.sz.luckyvideo.importer

import com.dalveren.sz.szhttp.HttpCall
import com.dalveren.sz.szhttp.HttpCallback
import com.dalveren.sz.szhttp.HttpError

/** Hears a sync request's answer, or its error code and message. */
abstract class CallBack<T> {
    abstract fun onSucceed(response: T)

    abstract fun onFailed(errorCode: Int, msg: String?)
}

/** Sends the request, its answer going to the callback; no answer body is a failure. */
fun <T> HttpCall<T>.subscribe(callback: CallBack<T>) {
    enqueue(object : HttpCallback<T> {
        override fun validate() {}

        override fun onSuccess(result: T?) {
            if (result != null) callback.onSucceed(result) else callback.onFailed(-1, null)
        }

        override fun onFailure(error: HttpError) {
            callback.onFailed(error.code, error.message)
        }
    })
}
