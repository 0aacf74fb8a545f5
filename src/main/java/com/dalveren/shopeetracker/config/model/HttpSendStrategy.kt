package com.dalveren.shopeetracker.config.model

import com.google.gson.annotations.SerializedName

/**
 * How the remote config sends one event type: whether at all, from how many cached events, how often
 * (seconds) and how much at most (bytes).
 */
class HttpSendStrategy {
    val enable: Boolean = true

    val threshold: Int = 20

    @SerializedName("upload_interval")
    val uploadInterval: Int = 10

    @SerializedName("should_upload")
    val shouldUpload: Boolean = true

    @SerializedName("max_data_size")
    val maxDataSize: Long? = null

    @SerializedName("single_max_data_size")
    val singleMaxDataSize: Long? = null
}
