package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication

/**
 * The setting config the server last sent, as stored; read once and kept. Beside it, the version
 * code the app last ran with and whether the upgrade dot was dismissed.
 */
class SettingConfigStore private constructor() {
    @Volatile
    private var config: Map<String, *>? = null

    fun getConfig(): Map<String, *> =
        config ?: ShopeeApplication.getInstance().getSharedPreferences("setting_config", 0)!!.all.also { config = it }

    /** Whether the server allows push through Google's messaging (allowed unless it says no). */
    fun getAllowGCM(): Boolean = getConfig()["allow_gcm"] as? Boolean ?: true

    private val local
        get() = ShopeeApplication.getInstance().getSharedPreferences("setting_config_local", 0)!!

    fun getPreviousVersion(): Int = local.getInt("previous_version", 0)

    /** Stores this build's version code as the one the app last ran with. */
    fun setPreviousVersion() = local.edit().putInt("previous_version", VERSION_CODE).apply()

    /** Forgets the kept config, so that the next read takes the stored one again. */
    fun fetchEditConfig() {
        config = null
    }

    fun setUpgradeDotDismissed(dismissed: Boolean) = local.edit().putBoolean("upgrade_dot_dismissed", dismissed).apply()

    companion object {
        /** This build's version code, the one StartupTasks upgrades to. */
        private const val VERSION_CODE = 390

        private val instance = SettingConfigStore()

        @JvmStatic
        fun getInstance(): SettingConfigStore = instance
    }
}
