package com.dalveren.leego.dre.base.toggle

/**
 * The host's feature toggles and config values, handed to DRERuntimeSwitch.init.
 */
interface IFeatureToggleManager {

    fun isFeatureOn(key: String?): Boolean

    fun getConfig(key: String): String?
}
