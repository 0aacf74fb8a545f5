package com.dalveren.pluginaccount.util.settingconfig

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.pluginaccount.PluginAccountApp

/**
 * The account plugin's settings, kept by key in the preferences "pluginaccount_setting_config";
 * a setting never set answers its default.
 */
object SettingConfigFeature {
    val configProvider
        get() = ConfigProvider(
            PluginAccountApp.appComponent!!.dependencies.appContext
                .getSharedPreferences("pluginaccount_setting_config", Context.MODE_PRIVATE)
        )

    class ConfigProvider(private val prefs: SharedPreferences) {
        fun <T> getConfig(type: SettingType<T>, key: String, default: T): T? =
            if (prefs.contains(key)) type.read(prefs, key) else default
    }
}

/** How a setting's value is read. */
interface SettingType<T> {
    fun read(prefs: SharedPreferences, key: String): T
}

class LongSettingType : SettingType<Long> {
    override fun read(prefs: SharedPreferences, key: String): Long = prefs.getLong(key, 0L)
}

/** A setting read as it was kept (a number, text or flag). */
class ConfigType : SettingType<Any?> {
    override fun read(prefs: SharedPreferences, key: String): Any? = prefs.all[key]
}
