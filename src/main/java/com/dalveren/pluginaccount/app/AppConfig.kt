package com.dalveren.pluginaccount.app

/**
 * The account plugin's country settings.
 */
object AppConfig {
    /** A shop's address is this base followed by its username. */
    const val countryDomainBase = "https://store.example/"

    /** The languages offered in the language setting, unless the setting "supportedLanguage" lists others. */
    val supportedLanguages = listOf("pt", "en")
}
