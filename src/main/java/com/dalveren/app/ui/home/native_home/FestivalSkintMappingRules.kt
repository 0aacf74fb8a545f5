/*
 * Resolves festival skin styling and layout values for home page sections from JSON. Methods that
 * take an array pick the currently active skin through getFestivalSkin and read one field from it.
 * That lookup falls back to an empty object, so a missing skin yields null or empty values.
 * Methods that take an object choose between two fixed values depending on the frc_ui_style flag
 * checked by isRevamp.
 */
package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONObject

@Keep
class FestivalSkintMappingRules {
    // Returns the first skin whose start/end window (in seconds) contains the current time
    private fun getFestivalSkin(jsonArray: JSONArray?): JSONObject {
        // Start and end are in seconds and are multiplied by 1000 to compare with this millisecond
        // clock; both bounds are inclusive. A missing end defaults to 0, so such a skin never
        // matches.
        val currentTimeMillis: Long = System.currentTimeMillis()
        if (jsonArray != null) {
            val length: Int = jsonArray.length()
            for (i in 0 until length) {
                if ((jsonArray.optJSONObject(i)?.optLong("start", 0L) ?: 0L)
                        .times(1000L) <= currentTimeMillis
                    && currentTimeMillis <= (jsonArray.optJSONObject(i)?.optLong("end", 0L) ?: 0L)
                        .times(1000L)
                ) {
                    return jsonArray.optJSONObject(i)
                }
            }
        }
        // An empty object rather than null lets every getter call opt methods without null checks.
        return JSONObject()
    }

    fun getFlashSaleHeaderImage(jsonArray: JSONArray?): JSONObject? {
        return getFestivalSkin(jsonArray).optJSONObject("flash_sale_header_text")
    }

    fun getFlashSaleTimerColor(jsonArray: JSONArray?): String {
        var str: String?
        val timer: JSONObject? = getFestivalSkin(jsonArray).optJSONObject("timer")
        // optString yields an empty string for a missing key, so null only arises when the skin
        // has no timer object; both cases end as an empty string.
        str = if (timer != null) timer.optString("background_color") else null
        if (str == null) {
            str = ""
        }
        return str
    }

    fun getHeaderBkgImage(jsonArray: JSONArray?): String {
        return getFestivalSkin(jsonArray).optString("background_image")
    }

    fun getHeaderTextColor(jsonArray: JSONArray?): String {
        return getHeaderTextColor(jsonArray, "#EE4D2D")
    }

    fun getHeaderTextColor(jsonArray: JSONArray?, defaultColor: String): String {
        val color: String = getFestivalSkin(jsonArray).optString("color")
        // An empty or missing color falls back to the given default; the one-argument overload
        // uses #EE4D2D.
        return if (color.isEmpty()) defaultColor else color
    }

    fun getNavBar(jsonArray: JSONArray?): JSONObject? {
        return getFestivalSkin(jsonArray).optJSONObject("mobile_top_nav_bar")
    }

    fun getArrowHeight(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 10f else 12f
    }

    fun getArrowWidth(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 10f else 6f
    }

    fun getBgColor(jsonObject: JSONObject): String {
        // The revamp background is fully transparent white (alpha 00).
        return if (isRevamp(jsonObject)) "#00ffffff" else "#ffffff"
    }

    fun getBorderRadius(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 8f else 0f
    }

    fun getMarginBottom(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 8f else 14.5f
    }

    fun getMarginLeft(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 8f else 10f
    }

    fun getMarginRight(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 8f else 8.5f
    }

    fun getMarginTop(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 12f else 14.5f
    }

    fun getRootMargin(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 8f else 0f
    }

    fun getSeeMoreArrowImage(jsonObject: JSONObject): String {
        return if (isRevamp(jsonObject)) "fbf4497aaecd146ad43110ee956606fe" else "res://drawable?name=ic_arrow_right"
    }

    fun getSeeMoreColor(jsonObject: JSONObject): String {
        return if (isRevamp(jsonObject)) "#66000000" else "#8A000000"
    }

    fun getTextAndArrowMargin(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 2f else 6f
    }

    fun getTitleFontSize(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 14f else 16f
    }

    /**
     * Only the value 1 selects the revamp styling; a missing key or any other number keeps the
     * classic values.
     */
    fun isRevamp(jsonObject: JSONObject): Boolean {
        return jsonObject.optInt("frc_ui_style", 0) == 1
    }
}
