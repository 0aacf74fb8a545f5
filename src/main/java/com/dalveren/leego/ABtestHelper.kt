package com.dalveren.leego

/**
 * The host's A/B tests, which SwitchManager asks when no toggle helper is set.
 */
interface ABtestHelper {
    fun isAbTestOn(key: String, defaultValue: Boolean): Boolean
}
