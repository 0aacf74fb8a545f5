package com.dalveren.luban.api.aptlog

/** What asks for a log upload. */
enum class LogTaskType {
    JAVA_CRASH,
    CRITICAL_NONFATAL,
    NATIVE_CRASH,
    ANR
}
