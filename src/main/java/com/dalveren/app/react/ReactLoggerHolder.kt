package com.dalveren.app.react

import com.dalveren.addon.logger.Logger2

/** The logger of the React bundle sync. */
object ReactLoggerHolder {
    @JvmField
    val logger = Logger2()
}
