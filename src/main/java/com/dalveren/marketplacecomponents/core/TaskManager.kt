package com.dalveren.marketplacecomponents.core

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the results that pages send for the tasks that components run, by task id.
 */
class TaskManager {
    private val results = ConcurrentHashMap<String, Any>()

    fun submitResult(taskId: String, result: Any?) {
        if (result == null) results.remove(taskId) else results[taskId] = result
    }
}
