package com.dalveren.leego.dre.base.log

import android.util.Log

/**
 * Tagged logs of the renderer. They go through the logcat and disk adapters that [DRELogger]
 * starts; until it has started one, nothing is written.
 */
object Logs {

    @JvmStatic
    fun t(tag: String?): Printer = TagPrinter(tag)

    private class TagPrinter(private val tag: String?) : Printer {

        override fun d(message: Any?, vararg args: Any?) = log(Log.DEBUG, message, args)

        override fun i(message: Any?, vararg args: Any?) = log(Log.INFO, message, args)

        override fun e(message: Any?, vararg args: Any?) = log(Log.ERROR, message, args)

        private fun log(priority: Int, message: Any?, args: Array<out Any?>) {
            val text = when {
                message is Throwable -> Log.getStackTraceString(message)
                args.isNotEmpty() -> String.format(message.toString(), *args)
                else -> message.toString()
            }
            AndroidLogAdapter.adapter?.log(priority, tag, text)
            DiskLogAdapter.adapter?.log(priority, tag, text)
        }
    }
}
