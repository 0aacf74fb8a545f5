package com.dalveren.app.ui.home.native_home.model.search.prefills

import org.json.JSONObject

/**
 * A prefill of the combined data: an item that also names the keyword a search starts with
 * ({"keyword_info": {"keyword"}}).
 */
class CombinedPrefill(private val item: JSONObject) : CompositePrefill(item) {
    fun getCombinedData(): CombinedData = CombinedData(item)

    class CombinedData(private val item: JSONObject) {
        fun getKeywordInfo(): KeywordInfo? = item.optJSONObject("keyword_info")?.let { KeywordInfo(it.optString("keyword")) }
    }

    class KeywordInfo(private val keyword: String) {
        fun getKeyword(): String = keyword
    }
}
