package com.dalveren.luban.common.constant

/** The event types of the reports, under the names the endpoint knows. */
enum class EventType(val eventTypeName: String) {
    JAVA_CRASH("java_crash"),
    NONFATAL_ANDROID_PROTECTED("nonfatal_android_protected"),
    NON_FATAL("non_fatal"),
    NON_FATAL_CRITICAL("non_fatal_critical"),
    NATIVE_CRASH("native_crash"),
    ANR("anr")
}
