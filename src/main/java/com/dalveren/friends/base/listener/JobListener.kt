package com.dalveren.friends.base.listener

/**
 * Told the result of a background job, or why it failed.
 */
interface JobListener<T> {
    fun onError(errMsg: String)

    fun onSuccess(result: T)
}
