package com.dalveren.addon.mediabrowser.bridge.react

import com.dalveren.addon.mediabrowser.MediaBrowser
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

/** The media browser of the page in front. */
class MediaBrowserHelper(val browser: MediaBrowser) : ModuleHelper() {
    fun interface MediaBrowserFactory {
        fun init(): MediaBrowserHelper
    }
}
