package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.setting.ThresholdConfig
import com.dalveren.app.diskusagemanager.js.util.ThresholdConfigComparator
import com.google.gson.Gson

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

    /** The APT log cleanup's setting: log files younger than this many minutes stay (30 unless the server says). */
    val aptLogConfig: AptLogConfig
        get() = AptLogConfig(number("aptlog_file_clean_time_threshold", 30))

    /** Seconds that the Cronet cache keeps its entries (a day unless the server says). */
    val cronetCacheDuration: Long
        get() = number("cronet_cache_duration", 86400)

    /** Bytes past which the Cronet cache folder is cleaned (the Cronet config's 1 MB unless the server says). */
    val cronetCacheMaxSize: Long
        get() = number("cronet_cache_max_size", 1024 * 1024)

    /** The disk-usage manager's setting: in debug mode its callbacks always clean. */
    val diskUsageManagerConfig: DiskUsageManagerConfig
        get() = DiskUsageManagerConfig(getConfig()["disk_usage_manager_debug_mode"] as? Boolean ?: false)

    /**
     * The disk threshold for this build: of the server's list (JSON, `disk_usage_threshold_configs`), the one with
     * the highest start version not above this build's; null when none applies or the list cannot be read.
     */
    val diskThresholdConfig: ThresholdConfig?
        get() = try {
            Gson().fromJson(getConfig()["disk_usage_threshold_configs"] as? String, Array<ThresholdConfig>::class.java)
                ?.sortedWith(ThresholdConfigComparator())?.lastOrNull { (it.startVersion ?: 0) <= VERSION_CODE }
        } catch (e: Exception) {
            null
        }

    private fun number(key: String, default: Long): Long = (getConfig()[key] as? Number)?.toLong() ?: default

    class AptLogConfig(val fileCleanTimeThreshold: Long)

    class DiskUsageManagerConfig(val debugMode: Boolean)

    companion object {
        /** This build's version code, the one StartupTasks upgrades to. */
        private const val VERSION_CODE = 390

        private val instance = SettingConfigStore()

        @JvmStatic
        fun getInstance(): SettingConfigStore = instance
    }
}
