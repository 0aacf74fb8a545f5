package com.dalveren.luban.api.aptlog

/**
 * The log-upload module: a report that succeeded asks it for the logs around the event.
 */
interface AptLogModuleApi {
    fun handleLogTask(type: LogTaskType, threshold: Int, extra: Map<String, Any>, callback: Any?)
}
