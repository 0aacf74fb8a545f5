/*
 * Receives fetched log task lists and passes each task to the app provider's uploadLog with no
 * callback. A null or empty list is only logged.
 */
package com.dalveren.luban.module.aptlog

import com.dalveren.luban.api.aptlog.AptLogTask
import com.dalveren.luban.api.aptlog.AptLogTaskListHandler
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils

class LogTaskHandler: AptLogTaskListHandler {

    companion object {
        private const val TAG = "AptLogModule"
    }

    override fun onTasks(taskLists: List<AptLogTask>?) {
        if (taskLists.isNullOrEmpty()) {
            LLog.d(TAG, "taskLists is null or empty")
            return
        }
        // Only the first task is logged, though all are uploaded.
        LLog.d(TAG, "logTaskHandler task: ${taskLists[0]}")
        // handle tasks
        for (task in taskLists) {
            AppUtils.getProvider()?.uploadLog(task, null)
        }
    }

}
