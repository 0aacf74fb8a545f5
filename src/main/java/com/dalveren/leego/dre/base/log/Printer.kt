package com.dalveren.leego.dre.base.log

/**
 * A tagged logger handed out by [Logs.t]. A message with arguments is a format string.
 */
interface Printer {

    fun d(message: Any?, vararg args: Any?)

    fun i(message: Any? = null, vararg args: Any?)

    fun e(message: Any?, vararg args: Any?)
}
