/*
 * Pairs a request type string with its plugin-name payload.
 */
package com.dalveren.live.livewrapper.bridge.data

import androidx.annotation.Keep

@Keep
data class MMCDownRequestParam(
    val type: String,
    val param: BridgeMMCDownEntity
)
