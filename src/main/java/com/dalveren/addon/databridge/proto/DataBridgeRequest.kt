package com.dalveren.addon.databridge.proto

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * A request to the app's server: the [path] under its base URL, and [params], sent as the query of a
 * GET or as the JSON body of a POST.
 */
@Keep
data class DataBridgeRequest(val path: String?, val params: JsonObject?)
