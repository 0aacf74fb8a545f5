/*
 * Application-level provider for the account plugin. Constructing it records the instance in a
 * static slot. Its init sets up the plugin and then subscribes a login listener to the SDK. It
 * also supplies the account route list and gives access to the application and its private
 * preferences. LoginStatusListener calls getInstance to fetch the application when it re-runs
 * plugin setup.
 */
package com.dalveren.pluginaccount

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.dalveren.base.BaseAppProvider
import com.dalveren.base.route.RouteProvider
import com.dalveren.navigator.routing.ApprlRoute
import com.dalveren.pluginaccount.apprl.routes.AccountRouteA
import com.dalveren.pluginaccount.apprl.routes.AccountRouteB
import com.dalveren.pluginaccount.apprl.routes.AccountRouteC
import com.dalveren.pluginaccount.apprl.routes.AccountRouteD
import com.dalveren.pluginaccount.apprl.routes.AccountRouteE
import com.dalveren.pluginaccount.apprl.routes.AccountRouteF
import com.dalveren.pluginaccount.apprl.routes.AccountRouteG
import com.dalveren.pluginaccount.apprl.routes.AccountRouteH
import com.dalveren.pluginaccount.apprl.routes.AccountRouteI
import com.dalveren.pluginaccount.apprl.routes.AccountRouteJ
import com.dalveren.pluginaccount.apprl.routes.AccountRouteK
import com.dalveren.pluginaccount.apprl.routes.AccountRouteL
import com.dalveren.pluginaccount.apprl.routes.AccountRouteM
import com.dalveren.pluginaccount.apprl.routes.AccountRouteN
import com.dalveren.pluginaccount.apprl.routes.AccountRouteO
import com.dalveren.pluginaccount.apprl.routes.AccountRoutePage
import com.dalveren.sdk.Sdk

class AccountFeatureProvider : BaseAppProvider(), RouteProvider {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var instance: AccountFeatureProvider

        fun getInstance(): AccountFeatureProvider {
            return instance
        }
    }

    /**
     * One listener object kept for the provider's lifetime and handed to the SDK subscription.
     */
    private val notifyLoginStatus = LoginStatusListener()

    init {
        instance = this
    }

    override fun init(app: Application) {
        super.init(app)
        PluginAccountApp.initPlugin(app, pluginContext)
        // Subscribing comes after initPlugin, so login events can only reach the listener once
        // plugin setup has run.
        registerObservers()
    }

    /**
     * Builds a new list of sixteen route objects on each call.
     */
    override fun provideApprlRoutes(): List<ApprlRoute> = listOf(
        AccountRouteF(),
        AccountRouteC(),
        AccountRouteE(),
        AccountRouteH(),
        AccountRouteJ(),
        AccountRouteB(),
        AccountRouteM(),
        AccountRouteN(),
        AccountRouteO(),
        AccountRouteL(),
        AccountRouteI(),
        AccountRoutePage(),
        AccountRouteG(),
        AccountRouteA(),
        AccountRouteD(),
        AccountRouteK()
    )

    private fun registerObservers() {
        Sdk.getInstance().subscribe("notifyLoginStatus", notifyLoginStatus)
    }

    fun getApplication(): Application {
        return app
    }

    fun getSharePrefs(name: String): SharedPreferences {
        // Each name maps to its own preferences file, readable only by this app.
        return app.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
