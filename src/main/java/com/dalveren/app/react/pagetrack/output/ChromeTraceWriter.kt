/*
 * Builds the whole trace in one call from the three inputs and returns it as text. Thread-name
 * metadata events come first in the array, then one event per point in list order. Nothing is kept
 * between calls.
 */
package com.dalveren.app.react.pagetrack.output

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.app.react.pagetrack.TrackPoint

/**
 * Writes a page's track points in Chrome's trace event format: each point a begin ("B") or end
 * ("E") event in microseconds on its thread, each thread named by a metadata event, and the page's
 * LCP sequence under "lcpSequence".
 */
class ChromeTraceWriter {
    fun write(points: List<TrackPoint>, lcpSequenceJson: String, threadNames: List<Pair<Long, String>>, pretty: Boolean): String {
        val events = JsonArray()
        threadNames.forEach { (tid, name) ->
            events.add(JsonObject().apply {
                addProperty("name", "thread_name")
                addProperty("ph", "M")
                addProperty("pid", PID)
                addProperty("tid", tid)
                add("args", JsonObject().apply { addProperty("name", name) })
            })
        }
        points.forEach { point ->
            events.add(JsonObject().apply {
                addProperty("name", point.name)
                addProperty("cat", point.type)
                addProperty("ph", if (point.isEnd) "E" else "B")
                // The point's time is taken as milliseconds and scaled to the format's
                // microseconds, so 1500 becomes 1500000.
                addProperty("ts", point.time * 1000)
                addProperty("pid", PID)
                addProperty("tid", point.tid)
                add("args", JsonObject().apply {
                    // An empty extra is left out. The point's own args are added after it, so an
                    // arg keyed "extra" replaces it.
                    if (point.extra.isNotEmpty()) addProperty("extra", point.extra)
                    point.args?.forEach { (key, value) -> addProperty(key, value) }
                })
            })
        }
        val trace = JsonObject()
        trace.add("traceEvents", events)
        // An empty LCP string adds no lcpSequence key at all.
        if (lcpSequenceJson.isNotEmpty()) {
            try {
                trace.add("lcpSequence", JsonParser.parseString(lcpSequenceJson))
            } catch (e: RuntimeException) {
                trace.addProperty("lcpSequence", lcpSequenceJson)
            }
        }
        val gson = if (pretty) GsonBuilder().setPrettyPrinting().create() else GsonBuilder().create()
        return gson.toJson(trace)
    }

    private companion object {
        /**
         * Every event uses process id 0, so threads are told apart only by tid.
         */
        const val PID = 0
    }
}
