package com.dalveren.plugins.accountfacade.data.popdata

import com.google.gson.JsonObject

/**
 * What a screen hands back to its caller when it is left: the event type, its data and the
 * caller's source.
 */
class PopDataEvent(val type: String, val data: String?, val source: String?) {
    fun toData(): JsonObject = JsonObject().apply {
        addProperty("type", type)
        addProperty("data", data)
        addProperty("source", source)
    }
}
