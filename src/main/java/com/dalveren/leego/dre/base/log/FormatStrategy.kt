package com.dalveren.leego.dre.base.log

/**
 * Formats a log line and hands it to its LogStrategy.
 */
interface FormatStrategy {

    fun log(priority: Int, tag: String?, message: String)
}
