/*
 * Null-aware string checks and Android log priority names.
 */
package com.dalveren.leego.dre.base.log

import android.util.Log

object Utils {

    /**
     * Throws a NullPointerException with no message.
     */
    @JvmStatic
    fun <T> checkNotNull(obj: T?): T = obj ?: throw NullPointerException()

    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean = str.isNullOrEmpty()

    /**
     * Compares string forms, so two nulls are equal.
     */
    @JvmStatic
    fun equals(a: CharSequence?, b: CharSequence?): Boolean = a?.toString() == b?.toString()

    @JvmStatic
    fun logLevel(priority: Int): String = when (priority) {
        Log.VERBOSE -> "VERBOSE"
        Log.DEBUG -> "DEBUG"
        Log.INFO -> "INFO"
        Log.WARN -> "WARN"
        Log.ERROR -> "ERROR"
        Log.ASSERT -> "ASSERT"
        else -> "UNKNOWN"
    }
}
