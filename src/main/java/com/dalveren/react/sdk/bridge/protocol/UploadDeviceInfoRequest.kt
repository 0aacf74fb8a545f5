/*
 * Holds a device-info upload request's categories and trigger source under Gson field names;
 * equals and hashCode are redefined because a data class would compare the array by reference.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.g.Jsonable

/**
 * Upload device information API: uploadDeviceInfo
 */
data class UploadDeviceInfoRequest(
    @SerializedName("categories") val categories: Array<String>?,
    @SerializedName("triggerSource") val triggerSource: String
) : Jsonable() {

    // Only the categories take part in equality, compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UploadDeviceInfoRequest

        // A null categories array equals only another null one, while two non-null arrays must
        // hold equal elements in the same order.
        if (categories != null) {
            if (other.categories == null) return false
            if (!categories.contentEquals(other.categories)) return false
        } else if (other.categories != null) return false

        return true
    }

    /**
     * Agrees with equals: the content hash of categories, or 0 when null, so triggerSource never
     * changes the hash.
     */
    override fun hashCode(): Int {
        return categories?.contentHashCode() ?: 0
    }
}
