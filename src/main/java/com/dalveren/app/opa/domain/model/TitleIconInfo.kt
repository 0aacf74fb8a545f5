package com.dalveren.app.opa.domain.model

import org.json.JSONObject

/** The icon drawn before a card's title: its image URL and its width in pixels (0: not known). */
class TitleIconInfo(val url: String, val width: Int) {
    companion object {
        /** `{"url", "width"}`; null without a URL. */
        @JvmStatic
        fun fromJson(json: JSONObject?): TitleIconInfo? {
            val url = json?.optString("url").orEmpty()
            return if (url.isEmpty()) null else TitleIconInfo(url, json!!.optInt("width"))
        }
    }
}
