package com.dalveren.sz.luckyvideo.common.utils

import com.dalveren.addon.dynamicfeatures.DynamicFeaturesProvider
import com.dalveren.sz.luckyvideo.liveservice.PreloadCallback

/** Hands a module's install status on to the live page's preload. */
class InstallStatusCallback(private val callback: PreloadCallback) : DynamicFeaturesProvider.StatusCallback {
    override fun onStatus(installed: Boolean) {
        callback.onResult(installed)
    }
}
