package com.dalveren.shook

import android.os.Trace

/** The app's tracer: named sections that may begin and end in different calls. */
object Shook {
    @JvmField
    val tracer = Tracer()

    class Tracer {
        fun begin(name: String) = Trace.beginAsyncSection(name, 0)

        fun end(name: String) = Trace.endAsyncSection(name, 0)
    }
}
