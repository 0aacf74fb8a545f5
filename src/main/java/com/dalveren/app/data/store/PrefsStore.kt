package com.dalveren.app.data.store

import android.content.SharedPreferences
import com.dalveren.app.application.ShopeeApplication

/**
 * Base of the stores kept in one preferences file each.
 */
abstract class PrefsStore(app: ShopeeApplication, name: String) {
    @JvmField
    protected val prefs: SharedPreferences = app.getSharedPreferences(name, 0)!!
}
