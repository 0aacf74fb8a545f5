package com.dalveren.addon.common

/**
 * Results handed back over the app's bridges, as JSON.
 */
object BridgeResults {
    @JvmStatic
    fun toResult(data: Any): String = GsonHolder.GsonUtil.toJson(data)
}
