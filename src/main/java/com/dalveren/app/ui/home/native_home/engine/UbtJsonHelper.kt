package com.dalveren.app.ui.home.native_home.engine

import org.json.JSONObject

/** JSON helpers of the home page's tracking. */
object UbtJsonHelper {
    /** A copy of obj that can be changed without touching obj. */
    @JvmStatic
    fun copyJson(obj: JSONObject): JSONObject = JSONObject(obj.toString())

    /** The string under key in obj, or null when obj has none or a JSON null there. */
    @JvmStatic
    fun optNullable(obj: JSONObject, key: String): String? = if (obj.isNull(key)) null else obj.optString(key)
}
