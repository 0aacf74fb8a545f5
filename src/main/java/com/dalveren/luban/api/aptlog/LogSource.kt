package com.dalveren.luban.api.aptlog

/** What asks for a log upload: the APM's own reports, or a task pushed to the app. */
enum class LogSource {
    JAVA_CRASH,
    CRITICAL_NONFATAL,
    NATIVE_CRASH,
    ANR,
    PUSH;

    /** Asked by an APM report, not by a pushed task. */
    fun isApmSource(): Boolean = this != PUSH
}
