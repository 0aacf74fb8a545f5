/*
 * Gson maps JSON point_id to pointName and group_ids to a nullable list of Long ids.
 */
package com.dalveren.abt.model

import com.google.gson.annotations.SerializedName

data class AbtV2PointExpMapItem(
    @SerializedName("point_id")
    val pointName: String,

    @SerializedName("group_ids")
    val pointValue: List<Long>?
)
