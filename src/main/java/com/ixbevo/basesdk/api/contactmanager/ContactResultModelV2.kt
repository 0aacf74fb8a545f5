/*
 * Gson-mapped contact record that pairs one phone number with its set of names and a raw JSON
 * object. The JSON keys come from @SerializedName, so renaming properties leaves them unchanged.
 */
package com.ixbevo.basesdk.api.contactmanager

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

@Keep
data class ContactResultModelV2(
    /** contact phone number */
    @SerializedName("contact_number") var contactNumber: String = "",

    /** all contact names */
    @SerializedName("contact_names") var contactNames: Set<String> = mutableSetOf(),

    @SerializedName("data_value") var dataJson: JsonObject = JsonObject()
)
