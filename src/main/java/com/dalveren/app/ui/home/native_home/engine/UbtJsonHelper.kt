package com.dalveren.app.ui.home.native_home.engine

import org.json.JSONObject

/** JSON helpers of the home page's tracking. */
object UbtJsonHelper {
    /** A copy of obj that can be changed without touching obj. */
    @JvmStatic
    fun copyJson(obj: JSONObject): JSONObject = JSONObject(obj.toString())
}
