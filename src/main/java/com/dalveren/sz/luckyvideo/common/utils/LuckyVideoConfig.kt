package com.dalveren.sz.luckyvideo.common.utils

import com.dalveren.social.instagram.InstagramClient

/**
 * The video module's remote settings: experiment values and JSON configs, by key; none is set
 * until the config arrives.
 */
class LuckyVideoConfig private constructor() {
    val experiments = Experiments()
    val moduleStorage = ModuleStorage()

    /** The Instagram sign-in client the import pages use. */
    val instagramClient: InstagramClient? = InstagramClient()

    class Experiments {
        val values: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

        fun getExperimentValue(key: String): String? = values[key]
    }

    class ModuleStorage {
        val configs: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

        fun getJsonConfig(module: String, key: String): String? = configs["$module/$key"]
    }

    companion object {
        private val instance = LuckyVideoConfig()

        @JvmStatic
        fun get(): LuckyVideoConfig = instance
    }
}
