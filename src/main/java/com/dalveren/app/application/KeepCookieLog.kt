package com.dalveren.app.application

import com.dalveren.app.util.tracker.TrackerLogger

/**
 * Logs whether web-data clearing keeps the DH cookie.
 */
object KeepCookieLog {
    @JvmStatic
    fun log(message: String, keep: Boolean, logger: TrackerLogger) {
        logger.log("KeepCookie", message + keep)
    }
}
