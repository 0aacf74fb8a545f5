/*
 * Holds a section-hidden record whose fields Gson maps to and from snake_case JSON keys.
 */
package com.dalveren.shopeetracker.duration.model

import com.google.gson.annotations.SerializedName

/**
 * Both target type fields default to null, so only the three identifiers are required.
 */
data class SectionHiddenModel(
    @SerializedName("page_id")
    override val pageId: String,
    @SerializedName("position_id")
    override val positionId: String,
    @SerializedName("tracker_id")
    override val trackerId: Long,
    @SerializedName("target_type")
    override val targetType: String? = null,
    @SerializedName("target_type_ext")
    override val targetTypeExt: String? = null
) : DurationUniqueInterface, DurationBaseInfoInterface
