package com.dalveren.base

import android.app.Application
import com.dalveren.core.context.BaseContext

/**
 * A feature provider of the app: made and initialised once by the app's plugin manager at start.
 * Each provider gets the application and a context of its own, keyed by the provider's class.
 */
abstract class BaseAppProvider {
    lateinit var app: Application
    lateinit var pluginContext: BaseContext

    open fun init(app: Application) {
        this.app = app
        pluginContext = BaseContext(javaClass.name)
    }
}
