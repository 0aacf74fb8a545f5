/*
 * Response carrying the converted image as a string from JSON field "image".
 */
package com.dalveren.app.web2.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.BaseResponse2

data class ImageConverterResponse(
    @SerializedName("image")
    val base64String: String
) : BaseResponse2()
