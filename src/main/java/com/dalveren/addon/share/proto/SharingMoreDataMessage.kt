/*
 * Holds one text field that Gson maps to the "text" key, and toString renders it as a one-key JSON
 * object.
 */
package com.dalveren.addon.share.proto

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

@Keep
data class SharingMoreDataMessage (
    @SerializedName("text") val text: String
) {
    override fun toString(): String {
        val json = JsonObject().apply {
            addProperty("text", text)
        }
        return json.toString()
    }
}
