package com.dalveren.leego.codepush

import com.google.gson.annotations.SerializedName

/**
 * When a task runs: its trigger type, one of TriggerConditionType's values.
 */
data class TriggerCondition(@SerializedName("type") var type: String? = null)

enum class TriggerConditionType(val value: String) {
    TYPE_SAFE_MODE("safeMode"),
    TYPE_IMMEDIATE("immediate"),
    TYPE_RN_EXCEPTION("rnException"),
    TYPE_ACTIVITY_RESUME("activityResume"),
    TYPE_APP_FOREGROUND("appForeground"),
    TYPE_APP_BACKGROUND("appBackground")
}

/**
 * What a task does; a DRE task runs a DRE bundle.
 */
enum class TaskType(val typeStr: String) {
    TYPE_DRE("dre")
}

/**
 * A task's options: an interactive task shows UI, so it is not started again while it runs.
 */
data class Options(@SerializedName("interactive") var interactive: Boolean = false)

/**
 * The RN, app and DRE versions a task must not run on.
 */
data class InvalidateCondition(
    @SerializedName("rnVersion") var rnVersion: List<String>? = null,
    @SerializedName("appVersion") var appVersion: List<String>? = null,
    @SerializedName("dreVersion") var dreVersion: List<String>? = null
)
