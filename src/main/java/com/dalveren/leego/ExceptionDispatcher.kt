package com.dalveren.leego

import com.dalveren.leego.js.core.exception.ExceptionCallback

object ExceptionDispatcher {

    /**
     * Hands an error to the callback, wrapped in an Exception when it is not one.
     */
    fun dispatch(error: Throwable, callback: ExceptionCallback) {
        callback.handleException(error as? Exception ?: Exception(error))
    }
}
