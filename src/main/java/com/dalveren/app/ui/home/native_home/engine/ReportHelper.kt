package com.dalveren.app.ui.home.native_home.engine

import com.dalveren.leego.dre.base.exception.ExceptionReporter

object ReportHelper {

    /**
     * Reports the error through the reporter, named by where it happened.
     */
    @JvmStatic
    fun reportException(where: String, e: Throwable, reporter: ExceptionReporter) {
        reporter.report(Exception(where, e))
    }
}
