package com.dalveren.app.react.pagetrack.output

import com.google.gson.JsonObject
import com.dalveren.app.react.pagetrack.TrackPoint

/**
 * Writes a page's metrics: for each begin point, the milliseconds until the first end point of
 * the same name and type on the same thread, by name (a begin with no end is left out).
 */
class ReportMetricWriter {
    fun write(points: List<TrackPoint>): String {
        val metrics = JsonObject()
        points.forEach { it.isVisited = false }
        points.forEachIndexed { index, begin ->
            if (begin.isEnd) return@forEachIndexed
            val end = points.subList(index + 1, points.size).firstOrNull {
                it.isEnd && !it.isVisited && it.name == begin.name && it.type == begin.type && it.tid == begin.tid
            } ?: return@forEachIndexed
            end.isVisited = true
            metrics.addProperty(begin.name, end.time - begin.time)
        }
        return metrics.toString()
    }
}
