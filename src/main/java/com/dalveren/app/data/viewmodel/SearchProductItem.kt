package com.dalveren.app.data.viewmodel

/**
 * One product search of the history: its keyword and its type.
 */
data class SearchProductItem(val keyword: String, val type: Int) {
    companion object {
        @JvmStatic
        fun from(keyword: String, type: Int) = SearchProductItem(keyword, type)
    }
}
