package com.dalveren.app.plugin

import android.app.Application
import com.dalveren.android.pluginchat.ChatFeatureProvider
import com.dalveren.base.BaseAppProvider
import com.dalveren.base.route.RouteProvider
import com.dalveren.navigator.Navigator
import com.dalveren.pluginaccount.AccountFeatureProvider

/**
 * Starts the app's feature providers at launch: each is initialised with the application, and the
 * routes of a route provider are handed to the navigator.
 */
class PluginManager private constructor() {

    fun initProviders(app: Application) {
        val providers: List<BaseAppProvider> = listOf(ChatFeatureProvider(), AccountFeatureProvider())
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
