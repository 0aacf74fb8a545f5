package com.dalveren.videoperf.traceannotation

import java.util.concurrent.ConcurrentHashMap

/** Trace sessions by key, so that native code can stop one through VTraceNativeBridge. */
object TraceRegistry {
    @JvmField
    val sessions: MutableMap<String, TraceSession> = ConcurrentHashMap()
}
