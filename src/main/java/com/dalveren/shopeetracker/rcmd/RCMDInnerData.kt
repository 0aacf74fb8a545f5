/*
 * Gson maps the JSON fields location and unique_id here; missing fields stay null.
 */
package com.dalveren.shopeetracker.rcmd

import com.google.gson.annotations.SerializedName

data class RCMDInnerData(
    @SerializedName("location")
    val location: Long? = null,
    @SerializedName("unique_id")
    val uniqueID: String? = null
)
