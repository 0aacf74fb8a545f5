package com.dalveren.plugins.accountfacade.data.popdata

import com.google.gson.JsonObject
import com.dalveren.plugins.accountfacade.utils.AccountUtils

/**
 * What the phone-verification page hands back or asks a channel picker with: the request it
 * answers, the verified phone, email and token, the scene, and the channels offered with the one
 * selected.
 */
class PopDataRequest(
    val requestId: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val vcodeToken: String? = null,
    val scene: String? = null,
    val channel_ids: IntArray? = null,
    val selected: Int? = null
) {
    fun toJson(): JsonObject = AccountUtils.GSON.toJsonTree(this).asJsonObject
}
