package com.dalveren.app.ui.home.native_home.compzip

import com.dalveren.app.js.handler.JsDataHandler
import org.json.JSONArray
import org.json.JSONObject

/**
 * Section data zipped as rows: its first entry the keys, each following entry the values of one item
 * in the keys' order ([["id", "name"], [1, "a"], [2, "b"]]). Unzipped, each row is one item object.
 */
object CompZipManager {
    /** True when items are zipped: a row of keys and rows of values, all arrays. */
    @JvmStatic
    fun isCompZip(items: JSONArray): Boolean {
        if (items.length() < 1) return false
        for (i in 0 until items.length()) {
            if (items.opt(i) !is JSONArray) return false
        }
        return true
    }

    /** The zipped items as objects, handed over as the section's script data. */
    @JvmStatic
    fun applyZip(items: JSONArray, serviceId: Any?, bind: Any?, isDailyDiscovery: Boolean): JSONArray {
        val keys = items.getJSONArray(0)
        val unzipped = JSONArray()
        for (row in 1 until items.length()) {
            val values = items.getJSONArray(row)
            val item = JSONObject()
            for (k in 0 until minOf(keys.length(), values.length())) {
                item.put(keys.getString(k), values.opt(k))
            }
            unzipped.put(item)
        }
        return JsDataHandler.handle(unzipped, serviceId, bind, isDailyDiscovery)
    }
}
