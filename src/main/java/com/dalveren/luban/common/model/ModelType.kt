package com.dalveren.luban.common.model

/** What a report's data holds. */
enum class ModelType {
    JAVA_CRASH,
    NON_FATAL,
    NETWORK,
    PAGE_LOADING,
    CPU,
    MEMORY,
    NATIVE_CRASH,
    LAUNCH2,
    RN_LAG,
    ANR,
    LCP,
    POWER
}
