package com.dalveren.addon.locale

import com.dalveren.addon.locale.proto.LocaleRequest

/**
 * Gives a page the countries that the device knows, with what it shows of each.
 */
interface LocaleProvider {
    fun getListOfCountriesWithInfo(callback: LocaleCallback, request: LocaleRequest)
}
