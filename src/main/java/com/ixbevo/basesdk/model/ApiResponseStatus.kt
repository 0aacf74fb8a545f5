/*
 * Gson-mapped response status holding a numeric code, a message and a grayscale flag.
 */
package com.ixbevo.basesdk.model

import com.google.gson.annotations.SerializedName

class ApiResponseStatus(
    @SerializedName("code") private val code: Int,
    @SerializedName("msg") private val msg: String,
    @SerializedName("grayscaleStatus") private val grayscaleStatus: Boolean
)
