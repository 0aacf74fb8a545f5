package com.dalveren.leego.dre.base.exception

/**
 * The host's receiver of the exceptions DRE reports.
 */
fun interface DREExceptionCallback {

    fun onException(e: Exception)
}
