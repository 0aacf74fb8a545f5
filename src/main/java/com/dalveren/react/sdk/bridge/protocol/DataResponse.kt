package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.navigator.ResultSerializer

/**
 * A bridge call's answer as a page's script reads it: error 0 with its data on success, else a
 * non-zero error code and its message.
 */
class DataResponse<out T>(val error: Int, val errorMessage: String?, val data: T?) {

    fun toJson(): String = ResultSerializer.serialize(this)

    companion object {
        const val SUCCESS = 0
        const val ERROR = 1

        @JvmStatic
        fun success(): DataResponse<Nothing> = DataResponse(SUCCESS, null, null)

        @JvmStatic
        fun <T> success(data: T?): DataResponse<T> = DataResponse(SUCCESS, null, data)

        @JvmStatic
        fun error(): DataResponse<Nothing> = DataResponse(ERROR, null, null)

        @JvmStatic
        fun error(message: String?): DataResponse<Nothing> = DataResponse(ERROR, message, null)

        @JvmStatic
        fun error(code: Int, message: String?): DataResponse<Nothing> = DataResponse(code, message, null)
    }
}
