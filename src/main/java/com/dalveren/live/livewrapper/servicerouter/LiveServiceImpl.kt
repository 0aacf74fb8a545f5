package com.dalveren.live.livewrapper.servicerouter

import android.content.Context
import com.dalveren.live.livewrapper.network.preload.PreloadManager
import com.dalveren.liveplayersdk.LivePlayerLoader

/**
 * The live module's service: preparing the live tab preloads its first sessions; after launch the
 * live player's plug-in is installed.
 */
class LiveServiceImpl : LiveService {
    override fun prepareLiveTab(context: Context) {
        PreloadManager.startPreload()
    }

    override fun onPostLaunch() {
        LivePlayerLoader.dynamicInstall(0)
    }
}
