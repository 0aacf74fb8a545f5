package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication
import java.util.Locale

/**
 * One user's app settings: the display locale (Brazilian Portuguese until chosen) and how often
 * the home screen was restarted in a row.
 */
class SettingStore(app: ShopeeApplication, userId: Long) : PrefsStore(app, "setting_store_$userId") {
    fun getLocale(): Locale = Locale.forLanguageTag(prefs.getString("locale", "pt-BR")!!)

    fun getHomeRestartCount(): Int = prefs.getInt("home_restart_count", 0)

    fun setHomeRestartCount(count: Int) = prefs.edit().putInt("home_restart_count", count).apply()
}
