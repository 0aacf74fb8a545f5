/*
 * Render lifecycle stages that tag GC reports, each with a numeric value.
 */
package com.dalveren.leego.renderv3.vaf.perf

enum class TraceStage(val value: Int) {
    CREATING(1),
    LAYOUTING(2),
    RENDERING(3),
    FLING(4),
    LOADMORE(5),
    DESTROYING(6)
}
