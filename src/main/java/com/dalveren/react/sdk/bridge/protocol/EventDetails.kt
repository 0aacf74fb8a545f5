/*
 * Event payload pairing category names with a task id, serialized under the Gson keys categories
 * and taskID.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.g.BaseProtocol

import java.util.Arrays

data class EventDetails(
        @SerializedName("categories") val categories: Array<String>,
        @SerializedName("taskID") val taskId: String
) : BaseProtocol() {
    // Equality and hash are based on the categories only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EventDetails

        // Arrays.equals compares element contents, while the generated data-class equals would
        // compare array references.
        if (!Arrays.equals(categories, other.categories)) return false

        return true
    }

    override fun hashCode(): Int {
        // Content-based hash that matches equals, so ["a"] with taskID "1" equals ["a"] with
        // taskID "2".
        return Arrays.hashCode(categories)
    }
}
