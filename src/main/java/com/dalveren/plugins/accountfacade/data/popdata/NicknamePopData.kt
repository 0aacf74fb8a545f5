package com.dalveren.plugins.accountfacade.data.popdata

import com.google.gson.JsonObject

/**
 * What the nickname screen hands back: the action ("NICKNAME_CHANGED" or "USER_CANCELLED") and the
 * new nickname.
 */
class NicknamePopData(val action: String, val nickname: String?) {
    fun toResult(): JsonObject = JsonObject().apply {
        addProperty("action", action)
        addProperty("nickname", nickname)
    }
}
