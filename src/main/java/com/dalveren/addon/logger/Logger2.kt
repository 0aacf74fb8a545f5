package com.dalveren.addon.logger

import android.util.Log
import com.dalveren.core.context.BaseContext

/**
 * The logger add-on: writes a page's message to the app's log under its tag, prefixed with the
 * id of the context it comes from.
 */
class Logger2 {
    fun log(context: BaseContext, tag: String, message: String?) {
        Log.i(tag, "[${context.id}] ${message.orEmpty()}")
    }
}
