package com.dalveren.base

import android.app.Application
import android.content.Context
import com.dalveren.core.context.BaseContext

/**
 * A feature provider of the app: made and initialised once by the app's plugin manager at start.
 * Each provider gets the application and a context of its own, keyed by the provider's class.
 */
abstract class BaseAppProvider {
    lateinit var app: Application
    lateinit var pluginContext: BaseContext
    lateinit var context: Context

    open fun init(app: Application) {
        this.app = app
        context = app
        pluginContext = BaseContext(javaClass.name)
    }

    /**
     * Initialises the provider with the context it is to work in.
     */
    open fun init(app: Application, context: Context) {
        this.app = app
        this.context = context
        if (!::pluginContext.isInitialized) pluginContext = BaseContext(javaClass.name)
    }
}
