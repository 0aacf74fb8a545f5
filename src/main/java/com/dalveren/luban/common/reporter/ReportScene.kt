package com.dalveren.luban.common.reporter

/** When a report is sent: as the event happens, or from files left by an earlier run. */
enum class ReportScene(val value: String) {
    RUNTIME("runtime"),
    HISTORY("history")
}
