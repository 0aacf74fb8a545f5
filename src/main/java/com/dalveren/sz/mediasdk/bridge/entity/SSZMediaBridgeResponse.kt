/*
 * Defines the JSON response envelope returned to bridge callers: a numeric code, a message and
 * optional JSON data.
 */
package com.dalveren.sz.mediasdk.bridge.entity

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class SSZMediaBridgeResponse(
    val code: Int,
    val message: String,
    val data: JsonElement? = null
) {
    companion object {
        private const val SUCCESS = 0
        private const val FAIL = -1
        private const val ERROR_JOB_ID_NULL = -2

        private const val DEFAULT_SUCCESS_MESSAGE = "success"
        private const val DEFAULT_FAIL_MESSAGE = "fail"

        /**
         * Code 0 with the message "success".
         */
        fun createSuccess(data: JsonElement?): SSZMediaBridgeResponse {
            return SSZMediaBridgeResponse(SUCCESS, DEFAULT_SUCCESS_MESSAGE, data)
        }

        /**
         * Always uses code -2, whatever the message says.
         */
        fun createError(message: String): SSZMediaBridgeResponse {
            return SSZMediaBridgeResponse(ERROR_JOB_ID_NULL, message, null)
        }
    }
}
