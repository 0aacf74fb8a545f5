/*
 * Supplies the maximum nickname length from the setting config key profileNickNameMaxLength,
 * falling back to 100.
 */
package com.dalveren.pluginaccount.ui.editprofile.nickname

import com.dalveren.pluginaccount.util.settingconfig.ConfigType
import com.dalveren.pluginaccount.util.settingconfig.SettingConfigFeature

object MaxNicknameLengthProvider : () -> Int {
    override fun invoke(): Int {
        val defaultLength: Any = 100 //nickname length
        val config = SettingConfigFeature.configProvider.getConfig(
            ConfigType(),
            "profileNickNameMaxLength",
            defaultLength
        )
        // A null config uses the default. A non-numeric value throws ClassCastException.
        return ((config ?: defaultLength) as Number).toInt()
    }
}
