/*
 * Holds an experiment's mutable group name, parameter string and numeric group id.
 */
package com.dalveren.abt.model

data class AbtV2Experiment(
    var groupName: String?,
    var parameter: String,
    var groupId: Long
)
