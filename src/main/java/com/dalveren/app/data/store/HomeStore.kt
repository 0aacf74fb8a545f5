package com.dalveren.app.data.store

import android.content.SharedPreferences
import com.dalveren.app.application.ShopeeApplication

/**
 * The home page's stored values, in the same "native_home_page" file as the home page's settings.
 */
class HomeStore(app: ShopeeApplication) : PrefsStore(app, "native_home_page") {
    val preferences: SharedPreferences
        get() = prefs
}
