/*
 * Gson-mapped error fields for responses. isSuccess is true when error is missing or 0, whatever
 * errorMsg holds.
 */
package com.dalveren.cookiesmanager.remote.response

import com.google.gson.annotations.SerializedName

open class BaseResponse2 {
    @SerializedName("error_msg")
    val errorMsg: String? = null

    @SerializedName("error")
    val error: Int? = null

    val isSuccess: Boolean
        get() = error == null || error == 0
}
