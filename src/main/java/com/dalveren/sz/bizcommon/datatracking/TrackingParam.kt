/*
 * Carries one event's values to DataTracker.track; the constructor is private, so the nested
 * Builder makes it. Each setter stores its value and returns the builder for chaining. Values
 * never set stay null, and businessId stays 0. Each call to build makes a new object from the
 * builder's current values.
 */
package com.dalveren.sz.bizcommon.datatracking

import com.google.gson.JsonObject

/** One data-tracking event: what was done, to what, on which page, for which business. */
class TrackingParam private constructor(
    val operation: String?,
    val eventName: String?,
    val targetType: String?,
    val pageFrom: IPageFrom?,
    val pageType: String?,
    val params: JsonObject?,
    val businessId: Int
) {
    class Builder {
        private var operation: String? = null
        private var eventName: String? = null
        private var targetType: String? = null
        private var pageFrom: IPageFrom? = null
        private var pageType: String? = null
        private var params: JsonObject? = null
        private var businessId = 0

        fun operation(operation: String) = apply { this.operation = operation }

        fun eventName(eventName: String) = apply { this.eventName = eventName }

        fun targetType(targetType: String) = apply { this.targetType = targetType }

        fun pageFrom(page: IPageFrom) = apply { this.pageFrom = page.copy() }

        fun pageType(pageType: String) = apply { this.pageType = pageType }

        /**
         * Stored by reference; DataTracker copies it before adding its keys.
         */
        fun params(params: JsonObject) = apply { this.params = params }

        fun businessId(businessId: Int) = apply { this.businessId = businessId }

        fun build() = TrackingParam(operation, eventName, targetType, pageFrom, pageType, params, businessId)
    }
}
