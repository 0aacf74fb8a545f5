package com.dalveren.videoperf.traceannotation

/** A trace session of one category that can be started and stopped. */
abstract class TraceSession(val category: String) {
    abstract fun start()

    abstract fun stop()

    abstract fun isRunning(): Boolean
}
