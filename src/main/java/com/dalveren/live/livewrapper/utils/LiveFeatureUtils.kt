package com.dalveren.live.livewrapper.utils

import com.dalveren.live.livewrapper.LiveWrapperConstants

/**
 * Live's switch: the remote config key `live_disable` set to "1" turns the live module off.
 */
object LiveFeatureUtils {
    @JvmStatic
    fun isLiveDisabled(): Boolean =
        LiveWrapperConstants.getSdkModules()?.remoteConfig?.S("live_disable") == "1"
}
