/*
 * A task entry read from profile JSON by Gson. The constructor properties carry the configuration,
 * and the body fields hold runtime state that the profile checks read. Executing is delegated to
 * an ICPTaskJob injected after construction. Equality and hashing cover only the configuration, so
 * execution state does not affect lookups in collections.
 */
package com.dalveren.leego.codepush

import android.os.Handler
import com.google.gson.annotations.SerializedName

data class CPTask(
    @SerializedName("id") var id: String = "",
    @SerializedName("type") var type: String? = "",
    @SerializedName("triggerCondition") var triggerCondition: TriggerCondition? = null,
    @SerializedName("synchronous") var synchronous: Boolean = true,
    @SerializedName("options") var options: Options? = null,
    @SerializedName("replicable") var replicable: Boolean = true,
    @SerializedName("invalidateCondition") var invalidateCondition: InvalidateCondition? = null
) {
    /**
     * Runtime flags set outside the constructor. The profile checks read completedSuccess and
     * hasExecute, and none of these fields take part in equals or hashCode.
     */
    var completedSuccess = false
    var hasExecute = false
    var executing = false
    var executeStrategy = CPProfile.EXECUTION_STRATEGY_DEFAULT
    var apiImplHasSubThread = false
    private var taskJob: ICPTaskJob? = null

    fun setTaskJobImpl(taskJobImpl: ICPTaskJob) {
        taskJob = taskJobImpl
    }

    /**
     * Does nothing when setTaskJobImpl has not been called. The job receives this task and the
     * profile so it can update them.
     */
    fun run(invokeScene: Int, taskIdsInExecuteGroup: MutableList<String>, handler: Handler?, profile: CPProfile, result: ITaskResult?) {
        taskJob?.doJob(invokeScene, taskIdsInExecuteGroup, handler, profile, this, result)
    }

    /**
     * Compares only constructor properties, so two tasks that differ only in execution flags or
     * job are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CPTask) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (triggerCondition != other.triggerCondition) return false
        if (synchronous != other.synchronous) return false
        if (options != other.options) return false
        if (replicable != other.replicable) return false
        if (invalidateCondition != other.invalidateCondition) return false
        return true
    }

    /**
     * Built from the same properties as equals, using the usual multiply-by-31 fold, with 0 for
     * null and 1 or 0 for booleans.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (triggerCondition?.hashCode() ?: 0)
        result = 31 * result + (if (synchronous) 1 else 0)
        result = 31 * result + (options?.hashCode() ?: 0)
        result = 31 * result + (if (replicable) 1 else 0)
        result = 31 * result + (invalidateCondition?.hashCode() ?: 0)
        return result
    }

    /**
     * Unlike equals, this includes the runtime flags and the job.
     */
    override fun toString(): String {
        return "CPTask(id='$id', type=$type, triggerCondition=$triggerCondition, synchronous=$synchronous, options=$options, replicable=$replicable, invalidateCondition=$invalidateCondition, completedSuccess=$completedSuccess, hasExecute=$hasExecute, executing=$executing, executeStrategy=$executeStrategy, apiImplHasSubThread=$apiImplHasSubThread, taskJob=$taskJob)"
    }
}
