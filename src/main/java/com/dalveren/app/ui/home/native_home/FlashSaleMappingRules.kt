/*
 * Gives flash sale section text sizes and margins, choosing the revamp or classic value by whether
 * frc_ui_style equals 1.
 */
package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
class FlashSaleMappingRules {
    /**
     * A missing frc_ui_style counts as 0, so classic values apply.
     */
    private fun isRevamp(jsonObject: JSONObject): Boolean {
        return jsonObject.optInt("frc_ui_style", 0) == 1
    }

    fun getPriceTextSize(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 14f else 16f
    }

    fun getPriceUnitTextSize(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 10f else 12f
    }

    fun getRootMargin(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 8f else 0f
    }

    fun getRootTopMargin(jsonObject: JSONObject): Float {
        return if (isRevamp(jsonObject)) 8f else 12f
    }
}
