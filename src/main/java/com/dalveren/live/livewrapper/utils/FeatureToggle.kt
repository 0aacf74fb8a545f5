package com.dalveren.live.livewrapper.utils

import com.dalveren.live.livewrapper.LiveWrapperConstants

/** The live module's feature toggles: a remote config key set to "1" turns its feature on. */
object FeatureToggle {
    @JvmStatic
    fun isOn(key: String): Boolean =
        LiveWrapperConstants.getSdkModules()?.remoteConfig?.S(key) == "1"
}
