/*
 * Holds a flatten and layer optimization config parsed once with Gson, plus a flattenV2 switch
 * derived from it. Both are lazy, so parsing happens on first access and the values then stay
 * fixed.
 */
package com.dalveren.leego

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

object ViewFlattenOptimizer {

    val config: Config by lazy {
            try {
                // Gson returns null for empty input, so this yields Config() with every flag false
                // and every list empty; testConfig is parsed only if fromJson throws.
                Gson().fromJson("", Config::class.java) ?: Config()
            } catch (e: Exception) {
                Gson().fromJson(testConfig, Config::class.java)
            }
        }

    val flattenV2: Boolean by lazy {
        // Both conditions must hold; enabled with version "v1" gives false, and the comparison is
        // case-sensitive.
        config.flattenOptEnable && config.flattenOptVersion == "v2"
    }

    /**
     * Since every parameter has a default, Kotlin generates a no-arg constructor that Gson uses,
     * so keys missing from the JSON keep these defaults.
     */
    data class Config(
        @SerializedName("flatten_opt_enable") val flattenOptEnable: Boolean = false,
        @SerializedName("flatten_opt_version") val flattenOptVersion: String = "",
        @SerializedName("flatten_ban_property_list") val flattenPropertyList: List<String> = emptyList(),
        @SerializedName("layer_opt_enable") val layerOptEnable: Boolean = false,
        @SerializedName("layer_ban_property_list") val layerPropertyList: List<String> = emptyList(),
        @SerializedName("layer_opt_pages") val layerOptPages: List<String> = emptyList(),
    )

    /**
     * Parsed as the fallback, this gives flattenV2 true; lazy access ensures it is initialized
     * before config reads it.
     */
    val testConfig = """
        {
            "flatten_opt_enable": true,
            "flatten_opt_version": "v2",
            "flatten_ban_property_list": [
                "o1",
                "o2",
                "o3"
            ],
            "layer_opt_enable": true,
            "layer_opt_pages": [
                "SEARCH_RESULT"
            ],
            "layer_ban_property_list": [
                "a",
                "b",
                "c"
            ]
        }
    """.trimIndent()
}
