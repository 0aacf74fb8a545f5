package com.dalveren.leego.codepush

import android.os.Handler

/**
 * The work of one task. A job marks the task executed (and completedSuccess when it succeeded) and
 * reports the group's outcome through result.
 */
interface ICPTaskJob {
    fun doJob(
        invokeScene: Int,
        taskIdsInExecuteGroup: MutableList<String>,
        handler: Handler?,
        profile: CPProfile,
        task: CPTask,
        result: ITaskResult?
    )
}

/**
 * Attaches the job for each task of a profile (CPTask.setTaskJobImpl).
 */
interface ITaskJobCreator {
    fun createJob(task: CPTask)
}

/**
 * Tells whether an RN exception triggers a task.
 */
interface IRNExceptionMatch {
    fun onMatch(throwable: Throwable, task: CPTask): Boolean
}
