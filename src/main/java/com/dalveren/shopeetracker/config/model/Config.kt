package com.dalveren.shopeetracker.config.model

import com.google.gson.annotations.SerializedName

/**
 * The tracker's remote config, as its server sends it.
 */
class Config {
    @SerializedName("ddl_whitelist")
    private val ddlWhitelist: List<String>? = null

    @SerializedName("ddl_percentage")
    private val ddlPercentage: Int? = null

    /** The device fingerprints that always take their deep link from the tracker's own request. */
    fun getDdlWhitelist(): List<String> = ddlWhitelist ?: emptyList()

    /** The percentage of the other devices that do. */
    fun getDdlPercentage(): Int? = ddlPercentage
}
