package com.dalveren.leego.adapter

/**
 * Switches the engine's features on or off for the host.
 */
interface IDREFeatureToggleAdapter {
    fun isFeatureOn(key: String): Boolean
}
