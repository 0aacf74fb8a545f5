package com.dalveren.leego.codepush

/** A task that may run again, or one that has not run yet. */
fun needExecute(task: CPTask): Boolean = task.replicable || !task.hasExecute

/** Clears a task's last outcome before it runs. */
fun resetExecuteResult(task: CPTask) {
    task.hasExecute = false
    task.completedSuccess = false
}

/** A task is valid unless one of the current versions is among its invalidating ones. */
fun isValidate(task: CPTask, rnVersion: String?, appVersion: String?, dreVersion: String?): Boolean {
    val condition = task.invalidateCondition ?: return true
    return condition.rnVersion?.contains(rnVersion) != true &&
        condition.appVersion?.contains(appVersion) != true &&
        condition.dreVersion?.contains(dreVersion) != true
}

fun isSynchronousTask(task: CPTask): Boolean = task.synchronous

fun isSafeModeTask(task: CPTask): Boolean = isTrigger(task, TriggerConditionType.TYPE_SAFE_MODE)

fun isImmediateTask(task: CPTask): Boolean = isTrigger(task, TriggerConditionType.TYPE_IMMEDIATE)

fun isTriggerRNExceptionTasks(task: CPTask): Boolean = isTrigger(task, TriggerConditionType.TYPE_RN_EXCEPTION)

fun isStandardLifeCycleTasksActivityResume(task: CPTask): Boolean =
    isTrigger(task, TriggerConditionType.TYPE_ACTIVITY_RESUME)

fun isStandardLifeCycleTasksAppForeground(task: CPTask): Boolean =
    isTrigger(task, TriggerConditionType.TYPE_APP_FOREGROUND)

fun isStandardLifeCycleTasksAppBackground(task: CPTask): Boolean =
    isTrigger(task, TriggerConditionType.TYPE_APP_BACKGROUND)

private fun isTrigger(task: CPTask, type: TriggerConditionType): Boolean = task.triggerCondition?.type == type.value
