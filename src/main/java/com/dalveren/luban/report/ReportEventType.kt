package com.dalveren.luban.report

/** The report types that ReportTracker keeps the course of. */
enum class ReportEventType {
    JAVA_CRASH,
    DRE_ERROR,
    RN_CRASH,
    NATIVE_CRASH,
    FRAME_GRAPH,
    JS_FRAME_GRAPH,
    ANR
}
