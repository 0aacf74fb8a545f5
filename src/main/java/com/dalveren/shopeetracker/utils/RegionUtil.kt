package com.dalveren.shopeetracker.utils

object RegionUtil {
    // Maps a region code to its domain suffix
    fun getDomainWith(region: String): String {
        // Unlisted codes come back lowercased, so "SG" gives "sg" and "MY" gives "com.my".
        return when (val lower = region.lowercase()) {
            "my" -> "com.my"
            "id" -> "co.id"
            "th" -> "co.th"
            "br" -> "com.br"
            "mx" -> "com.mx"
            "co" -> "com.co"
            else -> lower
        }
    }
}
