/*
 * Builds the country list in one synchronous pass. Every requested code is checked against the
 * JDK's ISO list, then each country is named in the asked language and sorted by that name before
 * the callback runs.
 */
package com.dalveren.addon.locale.impl

import com.dalveren.addon.locale.LocaleCallback
import com.dalveren.addon.locale.LocaleProvider
import com.dalveren.addon.locale.proto.LocaleRequest
import com.dalveren.addon.locale.proto.LocaleResponse
import java.util.Locale

/**
 * The countries of the device's locale data, sorted by name; an unknown region code is an error.
 */
class LocaleProviderImpl : LocaleProvider {
    override fun getListOfCountriesWithInfo(callback: LocaleCallback, request: LocaleRequest) {
        val language = request.language?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault()
        val known = Locale.getISOCountries().toSet()
        // Codes are upper-cased, so "de" and "DE" both match. Duplicates are kept.
        val codes = request.countries?.map { it.uppercase(Locale.ROOT) } ?: known.toList()
        // A single unknown code fails the whole request, and no result is sent.
        val unknown = codes.firstOrNull { it !in known }
        if (unknown != null) {
            callback.onError(IllegalArgumentException("Unknown country: $unknown"))
            return
        }
        val countries = codes.map {
            val country = Locale("", it)
            LocaleResponse.CountryInfo(it, country.isO3Country, country.getDisplayCountry(language))
        }.sortedBy { it.name }
        callback.onResult(LocaleResponse(countries))
    }
}
