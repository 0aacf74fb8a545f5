package com.dalveren.luban.common.reporter

/** How a report ended. */
enum class ReportStatus {
    SUCCESS,
    FAILED,
    SKIPPED
}
