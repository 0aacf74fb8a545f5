package com.dalveren.addon.locale.proto

/**
 * [language]: the language tag that the countries' names are written in (the device's when
 * absent); [countries]: the region codes wanted (all when absent).
 */
class LocaleRequest(val language: String? = null, val countries: List<String>? = null)
