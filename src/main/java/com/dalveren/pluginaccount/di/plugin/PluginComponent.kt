package com.dalveren.pluginaccount.di.plugin

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.navigator.Navigator
import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.ApiService
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.sdk.modules.FeatureToggleModule

/**
 * The account plugin's component (Dagger by hand): what its screens take from the plugin. The
 * signed-in user and the feature toggles are the app's.
 */
class PluginComponent(val dependencies: PluginDependencies) {
    private val navigator = Navigator()
    private val eventBus = EventBus()
    private val apiService = ApiService()

    fun navigator(): Navigator = navigator

    fun eventBus(): EventBus = eventBus

    fun apiService(): ApiService = apiService

    fun userInfo(): UserInfo = app().appComponent!!.userStore().getUserInfo()

    fun featureToggle(): FeatureToggleModule =
        FeatureToggleModule { key -> app().appComponent!!.featureFlags().isEnabled(key) }

    private fun app() = ShopeeApplication.get(dependencies.appContext)
}
