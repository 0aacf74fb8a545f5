package com.dalveren.plugins.accountfacade.configuration

import android.content.Context

/** The account's settings on this device, kept in the preferences "account_configuration". */
class AccountConfiguration(context: Context) {
    private val prefs = context.getSharedPreferences("account_configuration", Context.MODE_PRIVATE)

    val userSettings: UserSettings
        get() = UserSettings(prefs.getString("locale", null))

    fun save(settings: UserSettings) {
        prefs.edit().putString("locale", settings.locale).apply()
    }

    /** The user's chosen language (a language code such as "pt"); null until one is chosen. */
    class UserSettings(var locale: String?)
}
