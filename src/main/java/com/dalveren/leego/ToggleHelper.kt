package com.dalveren.leego

/**
 * The host's feature toggles, which SwitchManager asks first.
 */
interface ToggleHelper {
    fun isFeatureOn(key: String, defaultValue: Boolean): Boolean
}
