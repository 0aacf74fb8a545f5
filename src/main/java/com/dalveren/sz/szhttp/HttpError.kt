package com.dalveren.sz.szhttp

/**
 * A failed request: the server's error code (its body's "error", else the HTTP status; 0 when no
 * answer came) and what went wrong.
 */
class HttpError(val code: Int, message: String?, cause: Throwable? = null) : Exception(message, cause) {
    fun code(): Int = code

    fun message(): String? = message

    /** The code and message, for the logs. */
    fun errorInfo(): String = "$code $message"
}
