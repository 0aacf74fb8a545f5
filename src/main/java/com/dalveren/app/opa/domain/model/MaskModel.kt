package com.dalveren.app.opa.domain.model

import com.dalveren.app.opa.domain.enums.OverlayMode
import org.json.JSONObject

/** What a card's cover shows over its image: the overlay's kind and its text. */
class MaskModel(val type: OverlayMode, val text: String?) {
    companion object {
        /** `{"type", "text"}`, the type as [OverlayMode]'s index; null when absent or of no known type. */
        @JvmStatic
        fun fromJson(json: JSONObject?): MaskModel? {
            val type = OverlayMode.values().getOrNull(json?.optInt("type", -1) ?: -1) ?: return null
            return MaskModel(type, json!!.optString("text"))
        }
    }
}
