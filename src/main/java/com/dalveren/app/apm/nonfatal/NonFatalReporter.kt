package com.dalveren.app.apm.nonfatal

import com.dalveren.app.apm.ApmLogger

/** Reports an error that the app survives through the APM logger given. */
object NonFatalReporter {
    @JvmStatic
    fun report(logger: ApmLogger, t: Throwable) = logger.reportException(t)
}
