package com.dalveren.commonbase.tracking.model

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * A tracked event's info: its operation, the target, the page and its section, and the items' data.
 */
class Info(
    val operation: String,
    val targetType: String?,
    val pageType: String?,
    val pageSection: String?,
    val data: JsonArray
) {
    class InfoBuilder {
        private var targetType: String? = null
        private var pageType: String? = null
        private var pageSection: String? = null

        fun withTargetType(targetType: String) = apply { this.targetType = targetType }

        fun withPageType(pageType: String) = apply { this.pageType = pageType }

        fun withPageSection(pageSection: String) = apply { this.pageSection = pageSection }

        fun build(operation: String, data: List<JsonObject>) =
            Info(operation, targetType, pageType, pageSection, JsonArray().apply { data.forEach { add(it) } })

        companion object {
            @JvmStatic
            fun builder() = InfoBuilder()
        }
    }

    companion object {
        /** The builder's target shown, with the shown items' data. */
        @JvmStatic
        fun impression(builder: InfoBuilder, data: List<JsonObject>) = builder.build("impression", data)

        /** The builder's target clicked, with the clicked item's data. */
        @JvmStatic
        fun click(builder: InfoBuilder, data: List<JsonObject>) = builder.build("click", data)
    }
}
