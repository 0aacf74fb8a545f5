package com.dalveren.videoperf.trace

import androidx.annotation.Keep

import com.dalveren.videoperf.traceannotation.TraceRegistry

@Keep
object VTraceNativeBridge {

    // Removes the trace session registered under the key and stops it
    @JvmStatic
    fun globalBackendStop(key: String) {
        // A second call with the same key finds nothing and stops nothing.
        val session = TraceRegistry.sessions.remove(key)
        session?.stop()
    }
}
