/*
 * Gson body for the accept-all and reject-all calls; version defaults to 1.
 */
package com.dalveren.cookiesmanager.remote.request

import com.google.gson.annotations.SerializedName

open class CookieActionRequest {
    @SerializedName("version")
    var version: Int = 1
}
