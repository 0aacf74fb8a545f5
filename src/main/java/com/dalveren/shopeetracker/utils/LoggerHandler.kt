/*
 * Receives plain-text log messages, such as gzip failure reports.
 */
package com.dalveren.shopeetracker.utils

interface LoggerHandler {
    fun info(message: String)
}
