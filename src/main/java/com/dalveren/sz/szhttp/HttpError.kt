package com.dalveren.sz.szhttp

/** A failed request: the HTTP status (0 when no answer came) and what went wrong. */
class HttpError(val code: Int, message: String?, cause: Throwable? = null) : Exception(message, cause)
