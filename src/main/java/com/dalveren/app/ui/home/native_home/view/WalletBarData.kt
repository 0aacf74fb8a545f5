package com.dalveren.app.ui.home.native_home.view

import org.json.JSONArray
import org.json.JSONObject

/**
 * One cell of the home wallet bar: a wallet section of the page's data ({"section_id", "title",
 * "subtitle", "icon", "apprl", "red_dot_toggle"}); its section id is the cell's type.
 */
class WalletItemData(val json: JSONObject) {
    val typeId: String = json.optInt("section_id").toString()
    val title: String = json.optString("title")
    val subtitle: String = json.optString("subtitle")
    val icon: String = json.optString("icon")
    val apprl: String = json.optString("apprl")
    val redDot: Boolean = json.optBoolean("red_dot_toggle")
}

/**
 * The wallet bar's cells, in order, and the text size they share: 14 sp, or 12 once the bar has
 * shrunk it to fit the cells' texts.
 */
class WalletBarData(sections: JSONArray, private val gap: Boolean) {
    val items: List<WalletItemData> = (0 until sections.length()).mapNotNull { sections.optJSONObject(it) }.map { WalletItemData(it) }

    private var textSize = 14

    /** True once the cells' widths were fitted to the bar. */
    var measured = false
        private set

    fun textSize(): Int = textSize

    fun shrinkTextSize() {
        textSize = 12
    }

    /** True when the first cell is the wallet's icon ("57"). */
    fun hasLeadingIcon(): Boolean = items.firstOrNull()?.typeId == "57"

    /** True when the bar's cells stand apart, with gaps between them rather than side by side. */
    fun hasGap(): Boolean = gap

    /** The number of cells whose type is none of types. */
    fun countExcluding(types: Array<String>): Int = items.count { it.typeId !in types }

    fun markMeasured() {
        measured = true
    }
}
