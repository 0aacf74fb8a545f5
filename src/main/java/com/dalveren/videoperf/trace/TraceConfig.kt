package com.dalveren.videoperf.trace

/** What a [VTraceJsonBackend] session records, handed to its native trace on start. */
data class TraceConfig(
    var bufferSize: Int = 0,
    var enableThread: Boolean = false,
    var enableJavaThread: Boolean = false,
    var enableEvent: Boolean = false,
    var enableScopeStartTs: Boolean = false,
    var enableShortstack: Boolean = false,
    var enableLongstack: Boolean = false,
    var enableFullstack: Boolean = false
)
