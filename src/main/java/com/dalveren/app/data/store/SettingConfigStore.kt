package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication

/**
 * The setting config the server last sent, as stored; read once and kept.
 */
class SettingConfigStore private constructor() {
    @Volatile
    private var config: Map<String, *>? = null

    fun getConfig(): Map<String, *> =
        config ?: ShopeeApplication.getInstance().getSharedPreferences("setting_config", 0)!!.all.also { config = it }

    companion object {
        private val instance = SettingConfigStore()

        @JvmStatic
        fun getInstance(): SettingConfigStore = instance
    }
}
