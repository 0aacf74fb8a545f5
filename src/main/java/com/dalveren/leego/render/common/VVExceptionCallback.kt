package com.dalveren.leego.render.common

/**
 * Receives the renderer's exceptions.
 */
fun interface VVExceptionCallback {

    fun onException(e: Exception)
}
