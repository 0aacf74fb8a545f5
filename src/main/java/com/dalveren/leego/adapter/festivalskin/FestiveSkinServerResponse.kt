/*
 * Keeps festival skin entries keyed by string and builds image URLs by choosing a host from a
 * locale code.
 */
package com.dalveren.leego.adapter.festivalskin

class FestiveSkinServerResponse {

    val envMap: MutableMap<String, FestiveSkinConfiguration> = mutableMapOf()

    companion object {
        // This map is mutable and shared through the companion object, so entries added at runtime
        // change the host that every later getImageUrl call picks.
        val IMAGE_HOST_LOCALE_MAPPING: MutableMap<String, String> = mutableMapOf(
            "SG" to "cf.sg.example",
            "TW" to "cf.tw.example",
            "MY" to "cf.my.example",
            "PH" to "cf.ph.example",
            "TH" to "cf.th.example",
            "ID" to "cf.id.example",
            "VN" to "cf.vn.example",
            "BR" to "cf.br.example",
            "MX" to "cf.mx.example",
            "CO" to "cf.co.example",
            "CL" to "cf.cl.example",
            "AR" to "cf.ar.example",
            "PL" to "cf.pl.example",
            "ES" to "cf.es.example",
            "FR" to "cf.fr.example",
            "IN" to "cf.in.example"
        )

        fun getImageUrl(local: String, filename: String): String {
            // Unknown locales fall back to the SG host
            val host = IMAGE_HOST_LOCALE_MAPPING[local] ?: IMAGE_HOST_LOCALE_MAPPING["SG"]
            return "https://$host/file/$filename"
        }
    }
}
