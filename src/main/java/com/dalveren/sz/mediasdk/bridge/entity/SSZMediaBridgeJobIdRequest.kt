/*
 * Holds a job id and a compress-after-close flag parsed from bridge calls.
 */
package com.dalveren.sz.mediasdk.bridge.entity

import androidx.annotation.Keep

@Keep
data class SSZMediaBridgeJobIdRequest(
    val jobId: String,
    val compressAfterClose: Boolean
)
