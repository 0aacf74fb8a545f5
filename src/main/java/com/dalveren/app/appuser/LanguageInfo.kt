package com.dalveren.app.appuser

/** The language the app shows, as its language code (e.g. "pt"; for Spanish with the region, "es-MX"). */
class LanguageInfo {
    val code: String
        get() = LanguageManager.currentLanguageCode
}
