package com.dalveren.app.appuser

import java.util.Locale

/** The language the app shows: its locale and that locale's language tag (e.g. "pt-BR"). */
object LanguageManager {
    fun currentLocale(): Locale = Locale.getDefault()

    fun languageTag(): String = currentLocale().toLanguageTag()
}
