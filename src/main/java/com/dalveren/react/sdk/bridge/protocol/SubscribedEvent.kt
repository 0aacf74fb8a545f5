package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.JsonObject

/**
 * Define model to save the event and value
 */
data class SubscribedEvent(
        val category: String,
        val value: JsonObject
)
