package com.dalveren.pluginaccount.util

import com.dalveren.br.R

/** The languages the account plugin offers, by language code and the string resource that names each. */
object LocaleUtils {
    private val resIds = linkedMapOf(
        "pt" to R.string.pluginaccount_label_language_pt,
        "en" to R.string.pluginaccount_label_language_en
    )

    val supportedLocales: List<String> = resIds.keys.toList()

    /** The string resource naming the language, or 0 for a language not offered. */
    fun getResId(locale: String): Int = resIds[locale] ?: 0

    /** The language code that the string resource names, or null. */
    fun getLocale(resId: Int): String? = resIds.entries.firstOrNull { it.value == resId }?.key
}
