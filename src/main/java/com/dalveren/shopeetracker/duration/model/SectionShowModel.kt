/*
 * Holds a section-shown record serialized by Gson, adding two property maps to the fields the
 * hidden model carries.
 */
package com.dalveren.shopeetracker.duration.model

import com.google.gson.annotations.SerializedName

/**
 * All four target fields default to null, leaving pageId, positionId and trackerId as the only
 * required arguments.
 */
data class SectionShowModel(
    @SerializedName("page_id")
    override val pageId: String,
    @SerializedName("position_id")
    override val positionId: String,
    @SerializedName("tracker_id")
    override val trackerId: Long,
    @SerializedName("target_type")
    override val targetType: String? = null,
    @SerializedName("target_type_ext")
    override val targetTypeExt: String? = null,
    @SerializedName("target_property")
    override val targetProperty: Map<String, Any>? = null,
    @SerializedName("target_property_ext")
    override val targetPropertyExt: Map<String, Any>? = null
) : DurationUniqueInterface, DurationBaseInfoInterface, DurationDataInterface
