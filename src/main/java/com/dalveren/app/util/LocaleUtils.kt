package com.dalveren.app.util

import android.content.res.Configuration
import java.util.Locale

object LocaleUtils {
    /** The configuration's first locale; null when it has none. */
    @JvmStatic
    fun getLocale(config: Configuration): Locale? = if (config.locales.isEmpty) null else config.locales[0]
}
