/*
 * Holds two A/B test switches, both false by default, and prints them as one line.
 */
package com.dalveren.cronet.config

import androidx.annotation.Keep

@Keep
data class ABTestConfig(
    val memoryUse: Boolean = false,
    val retryUnsendRequest: Boolean = false
) {
    fun string(): String {
        return "memoryUse:$memoryUse retryUnsendRequest:$retryUnsendRequest"
    }
}
