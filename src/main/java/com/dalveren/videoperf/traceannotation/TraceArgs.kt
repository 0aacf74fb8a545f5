package com.dalveren.videoperf.traceannotation

/** Arguments of a trace event; the text of what [get] returns is passed on as the event's JSON. */
fun interface TraceArgs {
    fun get(): Any?
}
