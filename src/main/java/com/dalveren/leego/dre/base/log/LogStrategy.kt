package com.dalveren.leego.dre.base.log

/**
 * Where a formatted log line goes.
 */
interface LogStrategy {

    fun log(priority: Int, tag: String?, message: String)
}
