/*
 * Stores search history as Gson JSON in the search_keywords preferences, with one product list per
 * kind under product_history_<kind>, such as product_history_2.
 */
package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.viewmodel.SearchProductItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The search history: the keywords an older version kept, and the product searches of each kind.
 */
class SearchKeywordsStore(app: ShopeeApplication) : PrefsStore(app, "search_keywords") {
    fun getPrevSearchHistory(): List<String>? =
        prefs.getString("prev_search_history", null)?.let {
            Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
        }

    /**
     * Synchronized so that two adds cannot read the same list and lose an item.
     */
    @Synchronized
    fun addProductHistory(item: SearchProductItem, kind: Int) {
        val key = "product_history_$kind"
        val history = prefs.getString(key, null)?.let {
            Gson().fromJson<MutableList<SearchProductItem>>(it, object : TypeToken<MutableList<SearchProductItem>>() {}.type)
        } ?: mutableListOf()
        // The item is appended at the end, even if an equal one is already there.
        history.add(item)
        prefs.edit().putString(key, Gson().toJson(history)).apply()
    }
}
