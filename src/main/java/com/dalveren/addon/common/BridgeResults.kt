package com.dalveren.addon.common

/**
 * An add-on bridge's answer as a page's script reads it: error 0 with its data on success, else a
 * non-zero error code and its message; [toResult] writes any answer as JSON.
 */
class BridgeResults<out T>(val error: Int, val errorMessage: String?, val data: T?) {

    companion object {
        @JvmStatic
        fun toResult(data: Any): String = GsonHolder.GsonUtil.toJson(data)

        @JvmStatic
        fun success(): BridgeResults<Nothing> = BridgeResults(0, null, null)

        @JvmStatic
        fun <T> success(data: T?): BridgeResults<T> = BridgeResults(0, null, data)

        @JvmStatic
        fun error(): BridgeResults<Nothing> = BridgeResults(1, null, null)

        @JvmStatic
        fun error(message: String?): BridgeResults<Nothing> = BridgeResults(1, message, null)

        @JvmStatic
        fun error(code: Int, message: String?): BridgeResults<Nothing> = BridgeResults(code, message, null)
    }
}
