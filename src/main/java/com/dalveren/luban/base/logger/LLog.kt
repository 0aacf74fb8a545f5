package com.dalveren.luban.base.logger

import android.util.Log

/**
 * Luban's log: each line goes to the Android log under the caller's tag.
 */
object LLog {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun v(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String, t: Throwable? = null) {
        Log.e(tag, msg, t)
    }

    @JvmStatic
    fun e(tag: String, t: Throwable, msg: String) {
        Log.e(tag, msg, t)
    }

    @JvmStatic
    fun e(tag: String, t: Throwable) {
        Log.e(tag, t.message, t)
    }

    @JvmStatic
    fun verbose(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    /** Luban's own log lines are written (debug builds). */
    @JvmStatic
    val logEnabled: Boolean
        get() = com.dalveren.luban.common.utils.context.AppContext.isDebug

    @JvmStatic
    val isDebug: Boolean
        get() = com.dalveren.luban.common.utils.context.AppContext.isDebug

    @JvmStatic
    val debugEnabled: Boolean
        get() = com.dalveren.luban.common.utils.context.AppContext.isDebug

    @JvmStatic
    val isDebugEnabled: Boolean
        get() = com.dalveren.luban.common.utils.context.AppContext.isDebug

    @JvmStatic
    val isEnabled: Boolean
        get() = com.dalveren.luban.common.utils.context.AppContext.isDebug

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, t: Throwable) {
        Log.e(tag, t.message, t)
    }

    @JvmStatic
    fun logError(tag: String, t: Throwable) {
        Log.e(tag, t.message, t)
    }

    /** Logs an object's JSON form after the message, in debug builds. */
    @JvmStatic
    fun logObject(tag: String, obj: Any, msg: String) {
        if (isDebugEnabled) Log.d(tag, msg + com.google.gson.Gson().toJson(obj))
    }

    /** Logs an error; the message is a format when arguments follow. */
    @JvmStatic
    fun error(tag: String, msg: String, vararg args: Any?) {
        Log.e(tag, if (args.isEmpty()) msg else String.format(msg, *args))
    }

    @JvmStatic
    fun exception(tag: String, t: Throwable, msg: String) {
        Log.e(tag, msg, t)
    }

    /** Logs a long text after the prefix in pieces that the Android log keeps whole, in debug builds. */
    @JvmStatic
    fun logLong(tag: String, text: String, prefix: String) {
        if (!isDebugEnabled) return
        Log.d(tag, prefix)
        text.chunked(LOG_CHUNK).forEach { Log.d(tag, it) }
    }

    @JvmStatic
    fun printStackTrace(tag: String, t: Throwable) {
        Log.e(tag, Log.getStackTraceString(t))
    }

    private const val LOG_CHUNK = 3000
}
