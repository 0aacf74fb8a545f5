package com.dalveren.luban.report

import com.dalveren.luban.base.logger.LLog
import java.util.concurrent.ConcurrentHashMap

/** One event that a native monitor wrote down (its time as name, type and task), with its values logged as they are added. */
class ReportEntry(val name: String, val type: ReportEventType, val task: String) {
    val extras = ConcurrentHashMap<String, String>()

    fun putExtra(key: String, value: String) {
        extras[key] = value
        LLog.i("ReportEntry", "$type $task $name: $key=$value")
    }
}
