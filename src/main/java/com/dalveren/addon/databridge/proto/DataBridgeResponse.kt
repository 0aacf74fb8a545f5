package com.dalveren.addon.databridge.proto

import com.google.gson.JsonElement

/**
 * A data bridge answer: the data, or an error's code and message.
 */
sealed class DataBridgeResponse {
    class DataBridgeSuccess(val data: JsonElement) : DataBridgeResponse()

    class DataBridgeError(val code: Int, val message: String?) : DataBridgeResponse()
}
