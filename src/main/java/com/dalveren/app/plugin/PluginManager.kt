package com.dalveren.app.plugin

import android.app.Application
import com.dalveren.android.pluginchat.ChatFeatureProvider
import com.dalveren.base.BaseAppProvider
import com.dalveren.base.route.RouteProvider
import com.dalveren.navigator.Navigator
import com.dalveren.pluginaccount.AccountFeatureProvider
import com.dalveren.sz.mediasdk.bridge.SSZMediaSDKBridgeProvider

/**
 * Starts the app's feature providers at launch: each is initialised with the application, and the
 * routes of a route provider are handed to the navigator.
 */
class PluginManager private constructor() {
    /** The providers started at launch, which the app's hosts ask for what each provides. */
    var providers: List<BaseAppProvider> = emptyList()
        private set

    fun initProviders(app: Application) {
        providers = listOf(ChatFeatureProvider(), AccountFeatureProvider(), SSZMediaSDKBridgeProvider())
        providers.forEach { provider ->
            provider.init(app)
            if (provider is RouteProvider) {
                Navigator.registerRoutes(provider.provideApprlRoutes())
            }
        }
    }

    companion object {
        @JvmStatic
        val instance = PluginManager()
    }
}
