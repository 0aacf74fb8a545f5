/*
 * Holds the job configuration passed in when a media SDK job is created.
 */
package com.dalveren.sz.mediasdk.bridge.entity

import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig

@Keep
data class SSZMediaBridgeConfig (
    val jobConfig: SSZMediaGlobalConfig?
)
