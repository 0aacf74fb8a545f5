package com.dalveren.live.livewrapper.utils

import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.live.livewrapper.servicerouter.LiveService
import com.dalveren.live.livewrapper.servicerouter.LiveServiceImpl
import com.dalveren.live.rn.provider.RNLivePlayerProvider
import java.util.UUID

/**
 * The live module's start-up steps: its session id, its service in the service router, and the
 * live tab's environment (the live player's router).
 */
object LiveWrapperUtils {
    /** This process's live session id, which the live reports carry. */
    @JvmField
    var sessionId: String? = null

    @JvmStatic
    fun init() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString()
        }
    }

    @JvmStatic
    fun registerLiveService() {
        ServiceRouter.register(LiveService::class.java, ::LiveServiceImpl)
    }

    @JvmStatic
    fun initLiveTabEnvironment() {
        RNLivePlayerProvider.register()
    }

    /** The live video SDK is skipped while live is turned off for this app. */
    @JvmStatic
    fun shouldSkipVideoSdk(): Boolean = LiveFeatureUtils.isLiveDisabled()
}
