/*
 * Request body whose two fields Gson writes under the names client_id and access_token.
 */
package com.dalveren.pluginaccount.network.http.data

import com.google.gson.annotations.SerializedName

class AuthRequestData(@SerializedName("client_id") private val clientId: String, @SerializedName("access_token") private val accessToken: String) {
}
