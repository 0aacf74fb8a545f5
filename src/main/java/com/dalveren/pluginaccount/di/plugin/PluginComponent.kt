package com.dalveren.pluginaccount.di.plugin

import android.app.Application
import android.content.Context
import com.dalveren.addon.application.ApplicationProvider
import com.dalveren.addon.youtubeaccount.YoutubeAccountAddon
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.UserStore
import com.dalveren.dynamictranslation.DynamicTranslations
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalveren.navigator.Navigator
import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.ApiService
import com.dalveren.pluginaccount.network.http.RequestManager
import com.dalveren.pluginaccount.socialmedia.line.LineSession
import com.dalveren.plugins.accountfacade.AccountPluginMainApp
import com.dalveren.plugins.accountfacade.configuration.AccountConfiguration
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.errortracking.ErrorTracking
import com.dalveren.plugins.accountfacade.network.AccountNetworkApi
import com.dalveren.sdk.modules.FeatureToggleModule
import com.dalveren.social.instagram.InstagramClient
import com.dalveren.social.twitter.TwitterClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The account plugin's component (Dagger by hand): what its screens take from the plugin. The
 * signed-in user and the feature toggles are the app's.
 */
class PluginComponent(val dependencies: PluginDependencies) {
    private val navigator = Navigator()
    private val eventBus = EventBus()
    private val apiService = ApiService()
    private val requestManager = RequestManager(apiService, eventBus, Dispatchers.Main)
    private val accountPluginMainApp = AccountPluginMainApp(dependencies.appContext, eventBus)
    private val lineSession = LineSession()
    private val errorTracking = ErrorTracking()
    val accountConfiguration = AccountConfiguration(dependencies.appContext)
    private val instagramClient = InstagramClient()
    private val twitterClient = TwitterClient(dependencies.appContext)
    private val youtubeAccountAddon = YoutubeAccountAddon()
    private val accountNetworkApi = AccountNetworkApi()
    val dynamicTranslations = DynamicTranslations(dependencies.appContext)

    fun navigator(): Navigator = navigator

    fun eventBus(): EventBus = eventBus

    fun apiService(): ApiService = apiService

    /** The account server's API, under the name the identity page uses. */
    fun accountApi(): ApiService = apiService

    /** Hands the plugin the app it runs in. */
    fun applicationProvider(): ApplicationProvider = object : ApplicationProvider {
        override fun getApplication(): Application? = dependencies.appContext as? Application
    }

    fun requestManager(): RequestManager = requestManager

    /** Where the plugin's interactors run their requests: the main thread, which the screens read from. */
    fun dispatcher(): CoroutineDispatcher = Dispatchers.Main

    fun accountPluginMainApp(): AccountPluginMainApp = accountPluginMainApp

    fun accountPluginApp(): AccountPluginMainApp = accountPluginMainApp

    fun lineSession(): LineSession = lineSession

    fun errorTracking(): ErrorTracking = errorTracking

    fun errorTracker(): ErrorTracking = errorTracking

    fun instagramClient(): InstagramClient = instagramClient

    fun twitterClient(): TwitterClient = twitterClient

    fun youtubeAccountAddon(): YoutubeAccountAddon = youtubeAccountAddon

    fun accountNetworkApi(): AccountNetworkApi = accountNetworkApi

    /** The plugin's account settings. */
    fun accountRepository(): AccountConfiguration = accountConfiguration

    /** The app as the plugin reaches it on the account's changes. */
    fun accountLifecycle(): AccountPluginMainApp = accountPluginMainApp

    fun accountStore(): UserStore = app().appComponent!!.userStore()

    fun userInfo(): UserInfo = app().appComponent!!.userStore().getUserInfo()

    fun featureToggle(): FeatureToggleModule =
        FeatureToggleModule { key -> app().appComponent!!.featureFlags().isEnabled(key) }

    fun featureToggleManager(): FeatureToggleModule = featureToggle()

    fun featureManager(): FeatureToggleModule = featureToggle()

    /** The plugin's settings (the preferences "pluginaccount_setting_config") as JSON, by key. */
    fun settings(): JsonObject = Gson().toJsonTree(
        dependencies.appContext.getSharedPreferences("pluginaccount_setting_config", Context.MODE_PRIVATE).all
    ).asJsonObject

    /** The plugin's settings (see [settings]) read one key at a time. */
    fun remoteConfig(): RemoteConfig = RemoteConfig(settings())

    private fun app() = ShopeeApplication.get(dependencies.appContext)
}
