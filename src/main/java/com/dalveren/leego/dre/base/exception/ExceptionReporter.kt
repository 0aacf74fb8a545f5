/*
 * Forwards reported exceptions to the single callback set by init, and drops reports made before
 * init runs. A Throwable is wrapped in a new Exception so the callback always gets an Exception.
 */
package com.dalveren.leego.dre.base.exception

import com.dalveren.leego.dre.base.log.DRELogger

object ExceptionReporter {

    private var dreExceptionCallback: DREExceptionCallback? = null

    fun report(ex: Exception) {
        DRELogger.isLogEnable
        dreExceptionCallback?.onException(ex)
    }

    fun report(ex: Throwable) {
        DRELogger.isLogEnable
        dreExceptionCallback?.onException(Exception(ex))
    }

    fun init(dreExceptionCallback: DREExceptionCallback) {
        this.dreExceptionCallback = dreExceptionCallback
    }

}
