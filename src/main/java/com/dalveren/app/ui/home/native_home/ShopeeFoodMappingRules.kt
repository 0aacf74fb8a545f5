package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONObject

/** The food entry section's banners. */
@Keep
class ShopeeFoodMappingRules {
    /** The full-space banners: those of the endpoint's "space_banners" entries, in order. */
    fun getBanners(endpoint: JSONObject): JSONArray {
        val banners = JSONArray()
        val spaces = endpoint.optJSONObject("data")?.optJSONArray("space_banners") ?: return banners
        for (i in 0 until spaces.length()) {
            val inner = spaces.optJSONObject(i)?.optJSONArray("banners") ?: continue
            for (j in 0 until inner.length()) inner.optJSONObject(j)?.let { banners.put(it) }
        }
        return banners
    }
}
