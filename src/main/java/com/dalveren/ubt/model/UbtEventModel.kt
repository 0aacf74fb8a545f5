package com.dalveren.ubt.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * A user behaviour (UBT) event as it is cached and sent, under the keys of the v3 event info. Its event type
 * routes it to the UBT sender; it is not part of the JSON.
 */
class UbtEventModel(builder: UserBehaviorBuilder) {
    @Transient
    val eventType: Int = 6

    @SerializedName("operation")
    val operation: String = builder.operation

    @SerializedName("page_type")
    val pageType: String = builder.pageType

    @SerializedName("page_section")
    val pageSection: String = builder.pageSection

    @SerializedName("target_type")
    val targetType: String = builder.targetType

    @SerializedName("data")
    val data: Map<String, JsonElement> = builder.data

    @SerializedName("usage_id")
    val fullSessionId: Int = builder.fullSessionId

    @SerializedName("source")
    val source: String? = builder.source

    @SerializedName("tracker_id")
    val trackerId: Long? = builder.trackerId

    @SerializedName("position_id")
    val positionId: String? = builder.positionId

    @SerializedName("target_property")
    val targetProperty: Map<String, JsonElement> = builder.targetProperty

    @SerializedName("timestamp")
    val clientTs: Long = builder.clientTs ?: System.currentTimeMillis()

    @SerializedName("target_type_ext")
    val targetTypeExt: String? = builder.targetTypeExt

    @SerializedName("target_property_ext")
    val targetPropertyExt: Map<String, JsonElement>? = builder.targetPropertyExt

    @SerializedName("be_group_id")
    val beGroupIds: List<Long>? = builder.beGroupIds
}
