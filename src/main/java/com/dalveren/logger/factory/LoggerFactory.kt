package com.dalveren.logger.factory

import android.util.Log

/**
 * Makes the app's loggers: each writes to the platform log under its tag.
 */
class LoggerFactory {
    fun create(tag: String): (String) -> Unit = { Log.i(tag, it) }
}
