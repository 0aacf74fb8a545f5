package com.dalveren.shopeetracker.duration.model

import com.google.gson.annotations.SerializedName

/**
 * 页面结束
 */
internal data class PageEndModel(
        @SerializedName("page_id")
        override val pageId: String
) : DurationUniqueInterface
