package com.dalveren.sz.chatbot.util

import com.dalveren.shopeetracker.utils.RegionUtil

/**
 * The environment the chatbot runs in: the live one, under the app's domain for its region (BR).
 */
object EnvUtils {
    private const val ENV = "live"

    @JvmStatic
    fun getEnv(): String = ENV

    @JvmStatic
    fun getDomain(): String = "dalveren." + RegionUtil.getDomainWith("BR")

    /** The key the current session is cached under, one per environment. */
    @JvmStatic
    fun getCacheKey(): String = "chatbot_local_cache_" + getEnv()
}
