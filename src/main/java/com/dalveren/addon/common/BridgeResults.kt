package com.dalveren.addon.common

/**
 * An add-on bridge's answer as a page's script reads it: error 0 with its data on success, else a
 * non-zero error code and its message; [toResult] writes any answer as JSON.
 */
class BridgeResults<out T>(val error: Int, val errorMessage: String?, val data: T?) {
    /** The error code, as the feature-module bridge reads it. */
    val code: Int get() = error

    val message: String? get() = errorMessage

    companion object {
        const val UNKNOWN_ERROR = 2
        const val NO_CACHED_LOCATION = 3
        const val NO_ACTIVITY = 4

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
        fun noCachedLocation(): BridgeResults<Nothing> = BridgeResults(NO_CACHED_LOCATION, "No cached location", null)

        @JvmStatic
        fun noActivity(): BridgeResults<Nothing> = BridgeResults(NO_ACTIVITY, "No activity", null)

        @JvmStatic
        fun fail(code: Int, message: String?): BridgeResults<Nothing> = BridgeResults(code, message, null)

        @JvmStatic
        fun unknownError(): BridgeResults<Nothing> = BridgeResults(UNKNOWN_ERROR, "Unknown error", null)

        @JvmStatic
        fun <T> defaultError(): BridgeResults<T> = BridgeResults(UNKNOWN_ERROR, "Unknown error", null)

        @JvmStatic
        fun error(code: Int, message: String?): BridgeResults<Nothing> = BridgeResults(code, message, null)
    }
}
