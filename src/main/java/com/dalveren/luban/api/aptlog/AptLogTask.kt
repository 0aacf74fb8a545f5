package com.dalveren.luban.api.aptlog

import java.util.UUID

/** One log upload task: made for a report, or pulled or pushed (JSON) from the server. */
class AptLogTask(
    var taskId: String = "",
    var platform: String? = null,
    var source: LogSource? = null,
    var status: TaskStatus = TaskStatus.CREATED,
    var customData: Map<String, String>? = null
) {
    override fun toString(): String = "AptLogTask(taskId=$taskId, platform=$platform, source=$source, status=$status, customData=$customData)"

    companion object {
        @JvmStatic
        fun create(): AptLogTask = AptLogTask(taskId = UUID.randomUUID().toString(), platform = "apms")
    }
}
