package com.dalveren.sz.luckyvideo.common.utils

import com.dalveren.navigator.Navigator
import com.dalveren.sdk.Sdk
import com.dalveren.sdk.ShopeeSdk
import com.dalveren.sdk.modules.app.react.ReactModuleProvider
import com.dalveren.social.instagram.InstagramClient

/**
 * The video module's remote settings: experiment values and JSON configs, by key; none is set
 * until the config arrives.
 */
class LuckyVideoConfig private constructor() {
    val experiments = Experiments()
    val moduleStorage = ModuleStorage()

    /** The modules the app handed the SDK, as the pages read the user from them (null before). */
    val modules: Any?
        get() = ShopeeSdk.modules?.userInfo

    /** The app's React module, whose React instance the pages run in (null before the app hands it). */
    val reactModuleProvider: ReactModuleProvider?
        get() = Sdk.modules?.reactModule

    /** The app's navigator, which opens the pages the video module links to. */
    @JvmField
    val navigator = Navigator()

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

        @JvmStatic
        fun getInstance(): LuckyVideoConfig = instance
    }
}
