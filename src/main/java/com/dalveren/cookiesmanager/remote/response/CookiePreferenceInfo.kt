/*
 * Gson model of one category's status and update time. Each field stays null when the JSON omits
 * it.
 */
package com.dalveren.cookiesmanager.remote.response

import com.google.gson.annotations.SerializedName

class CookiePreferenceInfo {
    @SerializedName("category")
    val category: Int? = null

    @SerializedName("status")
    val status: Int? = null

    @SerializedName("update_time")
    val updateTime: Long? = null
}
