package com.dalveren.app.appuser

import java.util.Locale

/**
 * The language the app shows: its locale, that locale's language tag (e.g. "pt-BR") and its
 * language code ("pt"; for Spanish, whose regions differ, with the region: "es-ES", "es-MX").
 */
object LanguageManager {
    fun currentLocale(): Locale = Locale.getDefault()

    fun languageTag(): String = currentLocale().toLanguageTag()

    val currentLanguageCode: String
        get() = if (currentLocale().language == "es") languageTag() else currentLocale().language
}
