package com.dalveren.app.appuser

import java.util.Locale

/** The language the app shows, as its language code (e.g. "pt"). */
class LanguageInfo {
    val code: String
        get() = Locale.getDefault().language
}
