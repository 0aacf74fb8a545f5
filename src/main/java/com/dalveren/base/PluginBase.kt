package com.dalveren.base

import android.app.Application
import com.dalveren.core.context.CoreContext

/**
 * A plug-in of the app: init hands it the application, and its context names it to the core
 * libraries by its class.
 */
abstract class PluginBase {
    var app: Application? = null
        private set

    open fun init(app: Application) {
        this.app = app
    }

    fun getPluginContext(): CoreContext = CoreContext(javaClass.name, "plugin ${javaClass.simpleName}")
}
