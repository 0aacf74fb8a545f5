package com.dalveren.sz.szhttp

/** Hears how a request ended, on the main thread: its parsed body, or the error. */
interface HttpCallback<T> {
    fun validate()

    fun onSuccess(result: T?)

    fun onFailure(error: HttpError) = onError(error)

    /** The error, as the profile page's callbacks hear it. */
    fun onError(error: HttpError?) {}
}
