package com.dalveren.luban.api.aptlog

/** Takes the log tasks that were pulled or pushed. */
interface AptLogTaskListHandler {
    fun onTasks(taskLists: List<AptLogTask>?)
}
