package com.dalveren.pluginaccount.app

/**
 * The account plugin's country settings.
 */
object AppConfig {
    /** A shop's address is this base followed by its username. */
    const val countryDomainBase = "https://store.example/"

    /** The app's LINE channel (the first commit names it only by this placeholder). */
    const val lineChannelId = "YOUR_LINE_CHANNEL_ID"

    /** The languages offered in the language setting, unless the setting "supportedLanguage" lists others. */
    val supportedLanguages = listOf("pt", "en")

    /** The app's language: the device's. */
    val language: String
        get() = java.util.Locale.getDefault().language
}
