package com.dalveren.friendcommon.base.net

import com.google.gson.annotations.SerializedName

/**
 * The friends server's answer with its data (null when the server sends none).
 */
class BaseDataResponse<T>(
    @SerializedName("data")
    val data: T?
) : BaseResponse()
