package com.dalveren.addon.common

import com.dalveren.react.sdk.bridge.protocol.DataResponse

/**
 * Results handed back over the app's bridges, as JSON.
 */
object BridgeResults {
    @JvmStatic
    fun toResult(data: Any): String = GsonHolder.GsonUtil.toJson(data)

    @JvmStatic
    fun success(): DataResponse<Nothing> = DataResponse.success()

    @JvmStatic
    fun <T> success(data: T?): DataResponse<T> = DataResponse.success(data)

    @JvmStatic
    fun error(): DataResponse<Nothing> = DataResponse.error()

    @JvmStatic
    fun error(message: String?): DataResponse<Nothing> = DataResponse.error(message)

    @JvmStatic
    fun error(code: Int, message: String?): DataResponse<Nothing> = DataResponse.error(code, message)
}
