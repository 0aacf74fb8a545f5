/*
 * Holds one duration's tracking fields, serialized by Gson under the snake_case keys in each
 * annotation.
 */
package com.dalveren.shopeetracker.duration.model

import com.google.gson.annotations.SerializedName

/**
 * The fields match PageStartModel's, minus page ID and the report flag; only the two maps are var.
 */
internal data class DurationDatabaseModel(
        @SerializedName("position_id")
        val positionId: String,
        @SerializedName("tracker_id")
        val trackerId: Long,
        @SerializedName("target_type")
        val targetType: String?,
        @SerializedName("target_type_ext")
        val targetTypeExt: String?,
        @SerializedName("target_property")
        var targetProperty: Map<String, Any?>?,
        @SerializedName("target_property_ext")
        var targetPropertyExt: Map<String, Any?>?
)
