package com.dalveren.plugins.accountfacade.data.popdata

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * What the identity verification's home page is opened with: its token and the flow.
 */
class IvsHomePopData(val ivsToken: String, val flowType: Int) {
    fun toJson(): JsonObject = Gson().toJsonTree(this).asJsonObject
}
