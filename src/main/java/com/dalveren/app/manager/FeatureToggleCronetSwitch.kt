package com.dalveren.app.manager

import com.dalveren.cronet.service.CronetSwitchService

/**
 * The Cronet stack's switches, read from the app's feature flags: a key is on when its flag is
 * set, and BBR congestion control under the flag "cronet_congestion_control_bbr".
 */
class FeatureToggleCronetSwitch(private val featureFlags: FeatureToggleManager) : CronetSwitchService {
    override fun isOn(key: String): Boolean = featureFlags.isEnabled(key)

    override fun isCongestionControlBbrOn(): Boolean = featureFlags.isEnabled("cronet_congestion_control_bbr")
}
