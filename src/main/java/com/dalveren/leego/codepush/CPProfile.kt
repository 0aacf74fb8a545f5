/*
 * Holds one deserialized task profile and runs its tasks by trigger. parseTasks removes duplicate
 * tasks, creates a job for each valid one and sorts it into a synchronous or unsynchronous list
 * for one trigger group: safe mode, immediate, RN exception, activity resume, app foreground or
 * app background. The public execute methods pick one pair of those lists and pass it to
 * executeTasksWithCallBack, which filters, resets and runs the tasks and reports whether the run
 * counts as executed. parseTasks has to run before any execute method, because every group list
 * starts empty; the execute methods are synchronized on the profile instance, but parseTasks is
 * not.
 */
package com.dalveren.leego.codepush

import android.os.Handler
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.dalveren.leego.adapter.packagermanager.model.DREAsset

data class CPProfile(
    @SerializedName("version")
    var version: Int = -1,
    @SerializedName("id")
    var id: String = "",
    @SerializedName("tasks")
    var tasks: MutableList<CPTask> = mutableListOf()
) {
    /**
     * Strategy values 0, 1 and 2 choose a branch in executeTasksWithCallBack; lifecycle values 1
     * to 3 choose a list pair in executeStanderLifeCycleTasksWithCallBack.
     */
    companion object {
        val PROTOCOL_VERSION_KEY = "version"
        /**
         * Declared var, unlike the other constants, so its value can be changed at runtime.
         */
        var PROTOCOL_VERSION = 2

        val EXECUTION_STRATEGY_DEFAULT = 0

        val EXECUTION_STRATEGY_OVERRIDE_SYNCHRONOUS = 1

        val EXECUTION_STRATEGY_OVERRIDE_ASYNCHRONOUS = 2

        val STANDARD_LIFE_CYCLE_ACTIVITY_RESUME = 1

        val STANDARD_LIFE_CYCLE_APP_FOREGROUND = 2

        val STANDARD_LIFE_CYCLE_APP_BACKGROUND = 3
    }

    var orgStr: String? = null
    /**
     * Used only by executeTriggerTaskRNExceptionWithCallBack; while it is null, that method
     * reports false without looking at any task.
     */
    var rnIRNExceptionMatch: IRNExceptionMatch? = null
    /**
     * These three versions are read when RN exception tasks are rechecked with isValidate;
     * parseTasks takes its own version parameters and does not assign these fields.
     */
    var rnVersion: String? = null
    var appVersion: String? = null
    var dreVersion: String? = null
    var asset: DREAsset? = null

    /**
     * Filled by parseTasks; every trigger group has one synchronous and one unsynchronous list,
     * chosen by isSynchronousTask.
     */
    val synchronousSafeModeTasks: MutableList<CPTask> = mutableListOf()
    val unSynchronousSafeModeTasks = mutableListOf<CPTask>()
    val synchronousImmediateTasks = mutableListOf<CPTask>()
    val unSynchronousImmediateTasks = mutableListOf<CPTask>()
    /**
     * Every RN exception task kept by parseTasks; these lists are never cleared, unlike the
     * Current lists below.
     */
    private val synchronousTriggerRNExceptionTasks = mutableListOf<CPTask>()
    private val unSynchronousTriggerRNExceptionTasks = mutableListOf<CPTask>()
    /**
     * Hold only the tasks matched by the latest exception; executeTasksWithCallBack empties them
     * after collecting the runnable ones.
     */
    val synchronousTriggerRNExceptionTasksCurrent = mutableListOf<CPTask>()
    val unSynchronousTriggerRNExceptionTasksCurrent = mutableListOf<CPTask>()
    private val synchronousActivityResumeTasks = mutableListOf<CPTask>()
    private val unSynchronousActivityResumeTasks = mutableListOf<CPTask>()
    private val synchronousAppForegroundTasks = mutableListOf<CPTask>()
    private val unSynchronousAppForegroundTasks = mutableListOf<CPTask>()
    private val synchronousAppBackgroundTasks = mutableListOf<CPTask>()
    private val unSynchronousAppBackgroundTasks = mutableListOf<CPTask>()
    /**
     * Ids of the tasks that parseTasks placed in a group; valid tasks that fit no group are not
     * listed.
     */
    var taskIds = mutableListOf<String>()

    /**
     * Shared runner: skips tasks rejected by needExecute, resets the rest, runs them under the
     * chosen strategy and returns whether the run counts as executed; when nothing is runnable it
     * calls callBack with false and returns false.
     */
    @Synchronized
    private fun executeTasksWithCallBack(
        protocolVersion: Int,
        group: TASKGroup,
        synchronousTasks: MutableList<CPTask>,
        unSynchronousTasks: MutableList<CPTask>,
        executionStrategy: Int = EXECUTION_STRATEGY_DEFAULT,
        handler: Handler?,
        callBack: ITaskResult
    ): Boolean {
        val executableSynchronousTasks = mutableListOf<CPTask>()
        val executableUnSynchronousTasks = mutableListOf<CPTask>()
        // Gets the ids of every task chosen in this call, synchronous and unsynchronous, and the
        // whole list is passed to each task's run.
        var taskIdList = mutableListOf<String>()
        for (task in synchronousTasks) {
            if (!needExecute(task)) continue
            // 同步任务交互式无需过程中重复执行，
            if (TriggerConditionType.TYPE_IMMEDIATE.value == task.triggerCondition?.type && TaskType.TYPE_DRE.typeStr == task.type
                    && task.options?.interactive == true && task.executing) {
                continue
            }
            // Reset before the run, so that completedSuccess and isTasksExecutedCompletedSuccess
            // below only reflect this run.
            resetExecuteResult(task)
            executableSynchronousTasks.add(task)
            taskIdList.add(task.id)
        }
        // Cleared after the copy, so tasks skipped by needExecute are also dropped and do not
        // carry over to the next exception.
        if (group == TASKGroup.TASK_GROUP_TRIGGER_RN_EXCEPTION) {
            // 将上个RNException的匹配任务都清掉
            synchronousTasks.clear()
        }
        for (task in unSynchronousTasks) {
            if (!needExecute(task)) continue
            resetExecuteResult(task)
            executableUnSynchronousTasks.add(task)
            taskIdList.add(task.id)
        }
        if (group == TASKGroup.TASK_GROUP_TRIGGER_RN_EXCEPTION) {
            // 将上个RNException的匹配任务都清掉
            unSynchronousTasks.clear()
        }
        if (executableSynchronousTasks.isEmpty() && executableUnSynchronousTasks.isEmpty()) {
            // 无需任务立即通知
            callBack.onResult(false)
            return false
        }
        var executed = false
        // Inside with(group), this refers to the group, so the profile has to be passed as
        // this@CPProfile.
        with(group) {
            when (executionStrategy) {
                EXECUTION_STRATEGY_DEFAULT -> {
                    // 先同步后异步执行
                    executableSynchronousTasks.forEach {
                        it.run(protocolVersion, taskIdList, handler, this@CPProfile, callBack)
                    }
                    executableUnSynchronousTasks.forEach {
                        it.run(protocolVersion, taskIdList, handler, this@CPProfile, callBack)
                    }
                    // Only synchronous tasks decide the result. Example: no synchronous tasks and
                    // two unsynchronous ones gives all() on an empty list, which is true, so
                    // executed is true.
                    executed = executableSynchronousTasks.all {t -> t.completedSuccess}
                }
                EXECUTION_STRATEGY_OVERRIDE_SYNCHRONOUS -> {
                    // 强制同步执行，同步、异步一起执行
                    executableSynchronousTasks.forEach { it.executeStrategy = EXECUTION_STRATEGY_OVERRIDE_SYNCHRONOUS }
                    executableUnSynchronousTasks.forEach { it.executeStrategy = EXECUTION_STRATEGY_OVERRIDE_SYNCHRONOUS }
                    // The override strategy is written onto every selected task before any of them
                    // runs.
                    executableSynchronousTasks.forEach { it.run(protocolVersion, taskIdList, handler, this@CPProfile, callBack) }
                    executableUnSynchronousTasks.forEach { it.run(protocolVersion, taskIdList, handler, this@CPProfile, callBack) }
                    executed = if (executableSynchronousTasks.isNotEmpty() || executableUnSynchronousTasks.isNotEmpty()) {
                        // Checks the full id list, so unsynchronous tasks count here too, unlike
                        // in the default branch.
                        this@CPProfile.isTasksExecutedCompletedSuccess(taskIdList)
                    } else {
                        false
                    }
                }
                else -> {
                    // 强制异步执行
                    executableSynchronousTasks.forEach { it.executeStrategy = EXECUTION_STRATEGY_OVERRIDE_ASYNCHRONOUS }
                    executableUnSynchronousTasks.forEach { it.executeStrategy = EXECUTION_STRATEGY_OVERRIDE_ASYNCHRONOUS }
                    executableSynchronousTasks.forEach { it.run(protocolVersion, taskIdList, handler, this@CPProfile, callBack) }
                    executableUnSynchronousTasks.forEach { it.run(protocolVersion, taskIdList, handler, this@CPProfile, callBack) }
                    // Always false in this branch, whatever the tasks do; outcomes only arrive
                    // through callBack. Any strategy value other than 0 or 1 also ends up here.
                    executed = false
                }
            }
        }
        return executed
    }

    @Synchronized
    fun executeInternalImmediateTasksWithCallBack(protocolVersion: Int, handler: Handler?, callBack: ITaskResult): Boolean {
        // Stops early on empty lists; the shared runner would also report false, but only after
        // its filtering loops.
        if (synchronousImmediateTasks.isEmpty() && unSynchronousImmediateTasks.isEmpty()) {
            callBack?.onResult(false)
            return false
        }
        return executeTasksWithCallBack(
                protocolVersion,
            TASKGroup.TASK_GROUP_IMMEDIATE,
                synchronousImmediateTasks,
                unSynchronousImmediateTasks,
            EXECUTION_STRATEGY_DEFAULT,
                handler,
            callBack
        )
    }

    @Synchronized
    fun executeSafeTasksWithCallBack(protocolVersion: Int, handler: Handler?, callBack: ITaskResult): Boolean {
        // Same early stop as for immediate tasks, applied to the safe mode lists.
        if (synchronousSafeModeTasks.isEmpty() && unSynchronousSafeModeTasks.isEmpty()) {
            callBack?.onResult(false)
            return false
        }
        return executeTasksWithCallBack(
                protocolVersion,
            TASKGroup.TASK_GROUP_SAFE_MODE,
                synchronousSafeModeTasks,
                unSynchronousSafeModeTasks,
            EXECUTION_STRATEGY_DEFAULT,
                handler,
            callBack
        )

    }

    @Synchronized
    fun executeStanderLifeCycleTasksWithCallBack(protocolVersion: Int, lifeCycle: Int, handler: Handler?, callBack: ITaskResult): Boolean {
        // Maps the lifecycle constant to its group and list pair; any other value leaves all three
        // null.
        val group: TASKGroup?
        val synchronousTasks: MutableList<CPTask>?
        val unSynchronousTasks: MutableList<CPTask>?
        when (lifeCycle) {
            STANDARD_LIFE_CYCLE_ACTIVITY_RESUME -> {
               group = TASKGroup.TASK_GROUP_ACTIVITY_RESUME
                synchronousTasks = synchronousActivityResumeTasks
                unSynchronousTasks = unSynchronousActivityResumeTasks
            }
            STANDARD_LIFE_CYCLE_APP_FOREGROUND -> {
                group = TASKGroup.TASK_GROUP_APP_FOREGROUND
                synchronousTasks = synchronousAppForegroundTasks
                unSynchronousTasks = unSynchronousAppForegroundTasks
            }
            STANDARD_LIFE_CYCLE_APP_BACKGROUND -> {
                group = TASKGroup.TASK_GROUP_APP_BACKGROUND
                synchronousTasks = synchronousAppBackgroundTasks
                unSynchronousTasks = unSynchronousAppBackgroundTasks
            }
            else -> {
               group = null
                synchronousTasks = null
                unSynchronousTasks = null
            }
        }
        // An unknown lifecycle value, for example 0 or 4, reports false through callBack without
        // running anything.
        if (synchronousTasks == null || unSynchronousTasks == null || group == null) {
            callBack?.onResult(false)
            return false
        }
        return executeTasksWithCallBack(
                protocolVersion,
            group,
                synchronousTasks,
                unSynchronousTasks,
            EXECUTION_STRATEGY_DEFAULT,
                handler,
            callBack
        )
    }

    @Synchronized
    fun executeTriggerTaskRNExceptionWithCallBack(protocolVersion: Int, throwable: Throwable, executionStrategy: Int = EXECUTION_STRATEGY_DEFAULT, handler: Handler?, callBack: ITaskResult): Boolean {
        val iRNExceptionMatch = rnIRNExceptionMatch
        if (iRNExceptionMatch == null) {
            // 无需任务立即通知
            callBack?.onResult(false)
            return false
        }
        // Each call adds the tasks that pass isValidate and match this throwable to the Current
        // lists, which the shared runner then empties.
        synchronousTriggerRNExceptionTasks.forEach {
            if (isValidate(it, rnVersion, appVersion, dreVersion) && iRNExceptionMatch.onMatch(throwable, it)) {
                synchronousTriggerRNExceptionTasksCurrent.add(it)
            }
        }
        unSynchronousTriggerRNExceptionTasks.forEach {
            if (isValidate(it, rnVersion, appVersion, dreVersion) && iRNExceptionMatch.onMatch(throwable, it)) {
                unSynchronousTriggerRNExceptionTasksCurrent.add(it)
            }
        }
        // The only entry point that passes the caller's execution strategy through; the others
        // always use EXECUTION_STRATEGY_DEFAULT.
        return executeTasksWithCallBack(
                protocolVersion,
            TASKGroup.TASK_GROUP_TRIGGER_RN_EXCEPTION,
                synchronousTriggerRNExceptionTasksCurrent,
                unSynchronousTriggerRNExceptionTasksCurrent,
            executionStrategy,
                handler,
            callBack
        )
    }

    /**
     * Builds the group lists from tasks. Calling it again appends to the group lists and taskIds
     * without clearing them.
     */
    fun parseTasks(
            taskJobCreator: ITaskJobCreator,
            rnVersion: String,
            appVersion: String,
            dreVersion: String
    ) {
        // Keyed by id, so a later task replaces an earlier one with the same id. Example: tasks
        // a1, b, a2 with a1 and a2 sharing id "a" leave a2 and b. Tasks without a type, without a
        // trigger condition or with an empty id are dropped.
        val hashMap = mutableMapOf<String, CPTask>()
        tasks.forEach {
            if (it.type != null && it.triggerCondition != null && !TextUtils.isEmpty(it.id)) {
                hashMap[it.id] = it
            }
        }
        // tasks is replaced in place by the deduplicated values, in the map's key order.
        tasks.clear()
        tasks.addAll(hashMap.values)
        tasks.forEach {
            // Version checks use the parameters given here, not the profile's version fields.
            val validate = isValidate(it, rnVersion, appVersion, dreVersion)
            if (it.type == null || it.triggerCondition == null || !validate) {
                return@forEach
            }
            // The job is created before classification, so a task that falls into the else branch
            // still gets one.
            taskJobCreator.createJob(it)
            var isCreated = true
            // The first matching check wins, so a task that passes more than one check goes only
            // into the earliest group listed.
            when {
                isSafeModeTask(it) -> {
                    if (isSynchronousTask(it)) {
                        synchronousSafeModeTasks.add(it)
                    } else {
                        unSynchronousSafeModeTasks.add(it)
                    }
                }
                isImmediateTask(it) -> {
                    if (isSynchronousTask(it)) {
                        synchronousImmediateTasks.add(it)
                    } else {
                        unSynchronousImmediateTasks.add(it)
                    }
                }
                isTriggerRNExceptionTasks(it) -> {
                    if (isSynchronousTask(it)) {
                        synchronousTriggerRNExceptionTasks.add(it)
                    } else {
                        unSynchronousTriggerRNExceptionTasks.add(it)
                    }
                }
                isStandardLifeCycleTasksActivityResume(it) -> {
                    if (isSynchronousTask(it)) {
                        synchronousActivityResumeTasks.add(it)
                    } else {
                        unSynchronousActivityResumeTasks.add(it)
                    }
                }
                isStandardLifeCycleTasksAppForeground(it) -> {
                    if (isSynchronousTask(it)) {
                        synchronousAppForegroundTasks.add(it)
                    } else {
                        unSynchronousAppForegroundTasks.add(it)
                    }
                }
                isStandardLifeCycleTasksAppBackground(it) -> {
                    if (isSynchronousTask(it)) {
                        synchronousAppBackgroundTasks.add(it)
                    } else {
                        unSynchronousAppBackgroundTasks.add(it)
                    }
                }
                else -> {
                    isCreated = false
                }
            }
            // Only tasks placed in a group are recorded in taskIds.
            if (isCreated) {
                taskIds.add(it.id)
            }
        }
    }

}
