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

    /** Seconds between two fetches of this config; absent keeps the current period. */
    @SerializedName("fetch_remote_period")
    val fetchRemotePeriod: Int? = null

    /** Seconds between two scheduled sends. */
    @SerializedName("global_period")
    val globalPeriod: Long = 40

    /** Events sent in one batch. */
    @SerializedName("global_batch_size")
    val globalBatchSize: Int = 100

    @SerializedName("apm_strategy")
    val apmStrategy: HttpSendStrategy? = null

    @SerializedName("apms_strategy")
    val apmsStrategy: HttpSendStrategy? = null

    @SerializedName("datapoint_strategy")
    val datapointStrategy: HttpSendStrategy? = null

    @SerializedName("realtime_strategy")
    val realtimeStrategy: HttpSendStrategy? = null

    @SerializedName("ubt_v4_strategy")
    val ubtV4Strategy: HttpSendStrategy? = null

    /** The device fingerprints that always take their deep link from the tracker's own request. */
    fun getDdlWhitelist(): List<String> = ddlWhitelist ?: emptyList()

    /** The percentage of the other devices that do. */
    fun getDdlPercentage(): Int? = ddlPercentage
}
