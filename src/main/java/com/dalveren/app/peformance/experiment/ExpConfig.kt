/*
 * Describes one experiment by when it runs (timing), how long it runs (duration) and what kind of
 * work it does (type). Each predicate compares one field with a constant from the companion
 * object.
 */
package com.dalveren.app.peformance.experiment

data class ExpConfig(
        val timing: String,
        val duration: Long,
        val type: String) {

    fun isAppOnCreate() = timing == appOnCreate

    fun isHomeActivityOnCreate() = timing == activityOnCreate

    fun isLaunchComplete() = timing == launchComplete

    fun isScrolling() = timing == scrolling

    fun isCpuTask() = type == taskTypeCpu

    fun isStringTask() = type == taskTypeString

    fun isMixedTask() = type == taskTypeMixed

    companion object {
        /**
         * Matches need these exact strings, and any other value makes every predicate of that
         * field false.
         */
        const val appOnCreate = "app_onCreate"
        const val activityOnCreate = "activity_onCreate"
        const val launchComplete = "launch_complete"
        const val scrolling = "scrolling"
        const val taskTypeCpu = "cpu"
        const val taskTypeString = "string"
        const val taskTypeMixed = "mixed"
    }
}
