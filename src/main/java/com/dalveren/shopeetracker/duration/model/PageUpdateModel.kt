package com.dalveren.shopeetracker.duration.model

import com.google.gson.annotations.SerializedName

/**
 * 页面属性记录，非埋点事件，无需上报
 */
internal data class PageUpdateModel(
        @SerializedName("page_id")
        override val pageId: String,
        @SerializedName("target_property")
        override val targetProperty: Map<String, Any?>? = null,
        @SerializedName("target_property_ext")
        override val targetPropertyExt: Map<String, Any?>? = null
) : DurationUniqueInterface, DurationDataInterface
