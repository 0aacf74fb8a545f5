package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication

/**
 * The home search bar's prefills (their JSON) and the keyword a search starts with, for the search
 * page.
 */
class SearchPrefillStore(app: ShopeeApplication) : PrefsStore(app, "search_prefill") {
    var prefills: String?
        get() = prefs.getString("prefills", null)
        set(value) = prefs.edit().putString("prefills", value).apply()

    var keyword: String?
        get() = prefs.getString("keyword", null)
        set(value) = prefs.edit().putString("keyword", value).apply()
}
