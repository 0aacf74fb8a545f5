package com.dalveren.app.js.handler

import org.json.JSONArray

/**
 * Hands mapped section data over as a page script receives it: as JSON text, read back into new
 * objects, so that what the script side changes never reaches the mapped data.
 */
object JsDataHandler {
    /** The items as the script reads them; serviceId and bind name the section's data and binding. */
    @JvmStatic
    fun handle(items: JSONArray, serviceId: Any?, bind: Any?, isDailyDiscovery: Boolean): JSONArray =
        JSONArray(items.toString())
}
