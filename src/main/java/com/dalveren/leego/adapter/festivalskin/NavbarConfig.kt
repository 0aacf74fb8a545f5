/*
 * Navbar styling for a festival skin, written out as a JSONObject.
 */
package com.dalveren.leego.adapter.festivalskin

import org.json.JSONException
import org.json.JSONObject

class NavbarConfig {
    var background_image_standard: String? = ""
    var background_image_long: String? = ""
    var display: Int = 0
    var color: String = "white"
    @Throws(JSONException::class)
    fun getJSON(): JSONObject {
        val json = JSONObject()
        // A null image value removes the key instead of storing it, because JSONObject.put with
        // null deletes the mapping, and the same holds on the next line.
        json.put("background_image_standard", background_image_standard)
        json.put("background_image_long", background_image_long)
        json.put("color", color)
        json.put("display", display)
        return json
    }
}
