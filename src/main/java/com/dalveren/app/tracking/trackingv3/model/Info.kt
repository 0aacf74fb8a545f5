/*
 * Holds what a tracking event reports. InfoBuilder collects the target type, operation and data
 * through chained setters that each return the builder, and build copies them into an Info.
 */
package com.dalveren.app.tracking.trackingv3.model

import com.google.gson.JsonObject

/**
 * What a tracking event tells: the target type, the operation and its data.
 */
class Info(val targetType: String?, val operation: String?, val data: JsonObject?) {

    class InfoBuilder {
        private var targetType: String? = null
        private var operation: String? = null
        private var data: JsonObject? = null

        fun withTargetType(targetType: String) = apply { this.targetType = targetType }

        fun withOperation(operation: String) = apply { this.operation = operation }

        fun withData(data: JsonObject) = apply { this.data = data }

        /**
         * Any field that was never set stays null in the built Info.
         */
        fun build() = Info(targetType, operation, data)

        companion object {
            @JvmStatic
            fun builder() = InfoBuilder()
        }
    }
}
