/*
 * Extension functions on CPProfile that report, per task list, whether every task has run and
 * whether any task that ran failed, plus parsing of a profile from an asset after a
 * protocol-version check. The "Executed" checks look at hasExecute, while the "CompletedSuccess"
 * checks only fail on a task that ran and did not succeed. Because these are top-level functions,
 * @Synchronized locks one monitor shared by all of them rather than one per profile. The combined
 * checks at the end call the per-list checks while holding that same lock, which Java monitors
 * allow to be re-entered.
 */
package com.dalveren.leego.codepush

import android.text.TextUtils
import com.google.gson.Gson
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.util.getProfileStr
import org.json.JSONObject

/**
 * Tasks not yet executed are skipped, so only an executed-but-failed task gives false, and an
 * empty list gives true. For example, with tasks A (ran, succeeded), B (not run) and C (ran,
 * failed), the loop passes A, ignores B and stops at C with false.
 */
@Synchronized
fun CPProfile.isSynchronousImmediateTasksCompletedSuccess(): Boolean {
    var success = true
    for (cpTask in synchronousImmediateTasks) {
        if (cpTask.hasExecute && cpTask.completedSuccess) {
            continue
        } else if (cpTask.hasExecute && !cpTask.completedSuccess) {
            success = false
            break
        }
    }
    return success
}

/**
 * Gives true only when every task has hasExecute set, and also for an empty list. In the A, B, C
 * example it stops at B and gives false.
 */
@Synchronized
fun CPProfile.isSynchronousImmediateTasksExecuted(): Boolean {
    var notExecute = false
    for (cpTask in synchronousImmediateTasks) {
        if (!cpTask.hasExecute) {
            notExecute = true
            break
        }
    }
    return !notExecute
}

/**
 * Same rule as the immediate-task success check, applied to
 * synchronousTriggerRNExceptionTasksCurrent.
 */
@Synchronized
fun CPProfile.isSynchronousRNExceptionTasksCompletedSuccess(): Boolean {
    var success = true
    for (cpTask in synchronousTriggerRNExceptionTasksCurrent) {
        if (cpTask.hasExecute && cpTask.completedSuccess) {
            continue
        } else if (cpTask.hasExecute && !cpTask.completedSuccess) {
            success = false
            break
        }
    }
    return success
}

/**
 * Same rule as the immediate-task executed check, applied to
 * synchronousTriggerRNExceptionTasksCurrent.
 */
@Synchronized
fun CPProfile.isSynchronousRNExceptionTasksExecuted(): Boolean {
    var notExecute = false
    for (cpTask in synchronousTriggerRNExceptionTasksCurrent) {
        if (!cpTask.hasExecute) {
            notExecute = true
            break
        }
    }
    return !notExecute
}

/**
 * Looks up each id in tasks. An id with no matching task counts as not executed. When several
 * tasks share an id, only the first match is checked. An empty id list gives true.
 */
@Synchronized
fun CPProfile.isTasksExecuted(taskIdsInExecuteGroup: MutableList<String>): Boolean {
    var unExecute = false
    for (taskId in taskIdsInExecuteGroup) {
        val currentTasksAsTaskId = tasks.filter { it.id == taskId }
        if (currentTasksAsTaskId.isNotEmpty()) {
            if (!currentTasksAsTaskId[0].hasExecute) {
                currentTasksAsTaskId[0].id
                unExecute = true
                break
            }
        } else {
            unExecute = true
            break
        }
    }
    return !unExecute
}

/**
 * Unlike the list-based success checks, a missing id fails here. A found task that has not run is
 * still skipped, and only the first task with a given id is checked.
 */
@Synchronized
fun CPProfile.isTasksExecutedCompletedSuccess(taskIdsInExecuteGroup: MutableList<String>): Boolean {
    var success = true
    for (taskId in taskIdsInExecuteGroup) {
        val currentTasksAsTaskId = tasks.filter { it.id == taskId }
        if (currentTasksAsTaskId.isNotEmpty()) {
            if (currentTasksAsTaskId[0].hasExecute && currentTasksAsTaskId[0].completedSuccess) {
                currentTasksAsTaskId[0].id
                continue
            } else if (currentTasksAsTaskId[0].hasExecute && !currentTasksAsTaskId[0].completedSuccess) {
                currentTasksAsTaskId[0].id
                success = false
                break
            }
        } else {
            // a task id missing from the profile counts as a failure
            success = false
            break
        }
    }
    return success
}

/**
 * Same skip-unexecuted rule, applied to unSynchronousTriggerRNExceptionTasksCurrent.
 */
@Synchronized
fun CPProfile.isUnSynchronousRNExceptionTasksCompletedSuccess(): Boolean {
    var success = true
    for (cpTask in unSynchronousTriggerRNExceptionTasksCurrent) {
        if (cpTask.hasExecute && cpTask.completedSuccess) {
            continue
        } else if (cpTask.hasExecute && !cpTask.completedSuccess) {
            success = false
            break
        }
    }
    return success
}

@Synchronized
fun CPProfile.isUnSynchronousRNExceptionTasksExecuted(): Boolean {
    var notExecute = false
    for (cpTask in unSynchronousTriggerRNExceptionTasksCurrent) {
        if (!cpTask.hasExecute) {
            notExecute = true
            break
        }
    }
    return !notExecute
}

/**
 * Same result as the other success checks, written with early returns. The empty branches skip
 * tasks that succeeded or have not run, and the last branch is reached only when a task ran and
 * failed.
 */
@Synchronized
fun CPProfile.isUnsynchronousImmediateTasksCompletedSuccess(): Boolean {
    for (cpTask in unSynchronousImmediateTasks) {
        if (cpTask.hasExecute && cpTask.completedSuccess) {
        } else if (!cpTask.hasExecute) {
        } else if (!cpTask.completedSuccess) {
            return false
        }
    }
    return true
}

@Synchronized
fun CPProfile.isUnsynchronousImmediateTasksExecuted(): Boolean {
    var notExecute = false
    for (cpTask in unSynchronousImmediateTasks) {
        if (!cpTask.hasExecute) {
            notExecute = true
            break
        }
    }
    return !notExecute
}

/**
 * Returns null for an empty string, for a protocol version other than CPProfile.PROTOCOL_VERSION,
 * or on any exception. Exceptions go to the handler DREConfigManager returns for that key, when
 * there is one. On success the raw string is kept in orgStr.
 */
fun parseProfile(asset: DREAsset): CPProfile? {
    return try {
        val profile = asset.getProfileStr()
        var cpProfile: CPProfile? = null
        if (!TextUtils.isEmpty(profile) && profile != null && supportCPProfileVersion(profile)) {
            cpProfile = Gson().fromJson(profile, CPProfile::class.java)
            cpProfile?.orgStr = profile
        }
        cpProfile
    } catch (e: Exception) {
        DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        null
    }
}

/**
 * A missing or non-numeric version key reads as 0, and unparsable JSON gives false. So only an
 * exact match with CPProfile.PROTOCOL_VERSION is accepted.
 */
fun supportCPProfileVersion(profile: String): Boolean {
    if (TextUtils.isEmpty(profile)) {
        return false
    }
    return try {
        val profileJson = JSONObject(profile)
        val version = profileJson.optInt(CPProfile.PROTOCOL_VERSION_KEY, 0)
        CPProfile.PROTOCOL_VERSION == version
    } catch (e: Exception) {
        false
    }
}

/**
 * && short-circuits, so the unsynchronous list is checked only if the synchronous list passes. The
 * same applies to the three combined checks below.
 */
@Synchronized
fun CPProfile.isImmediateTasksCompletedSuccess(): Boolean {
    return isSynchronousImmediateTasksCompletedSuccess() && isUnsynchronousImmediateTasksCompletedSuccess()
}

@Synchronized
fun CPProfile.isImmediateTasksExecuted(): Boolean {
    return isSynchronousImmediateTasksExecuted() && isUnsynchronousImmediateTasksExecuted()
}

@Synchronized
fun CPProfile.isRNExceptionTasksCompletedSuccess(): Boolean {
    return isSynchronousRNExceptionTasksCompletedSuccess() && isUnSynchronousRNExceptionTasksCompletedSuccess()
}

@Synchronized
fun CPProfile.isRNExceptionTasksExecuted(): Boolean {
    return isSynchronousRNExceptionTasksExecuted() && isUnSynchronousRNExceptionTasksExecuted()
}
