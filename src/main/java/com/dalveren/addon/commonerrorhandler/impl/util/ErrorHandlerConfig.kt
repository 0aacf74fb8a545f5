package com.dalveren.addon.commonerrorhandler.impl.util

import android.app.Application

/**
 * The error handler's settings: [idProvider] gives the id a report's feedback id ends with; with no
 * provider the feedback id is the time alone.
 */
object ErrorHandlerConfig {
    @JvmStatic
    var idProvider: ((Application) -> String)? = null
}
