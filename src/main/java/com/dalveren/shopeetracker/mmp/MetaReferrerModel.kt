/*
 * Holds one install-referrer row, with Gson names as its JSON keys.
 */
package com.dalveren.shopeetracker.mmp

import com.google.gson.annotations.SerializedName

data class MetaReferrerModel(
    @SerializedName("is_ct")
    val isCT: Int,
    @SerializedName("actual_timestamp")
    val timeStamp: Long,
    @SerializedName("install_referrer")
    val referrer: String
)
