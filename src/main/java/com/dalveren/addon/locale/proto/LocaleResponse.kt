package com.dalveren.addon.locale.proto

class LocaleResponse(val countries: List<CountryInfo>) {
    /** A country: its region code, its three-letter code and its name in the asked language. */
    class CountryInfo(val code: String, val iso3: String, val name: String)
}
