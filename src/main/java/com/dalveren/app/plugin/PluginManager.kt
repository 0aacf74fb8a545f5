package com.dalveren.app.plugin

import android.app.Application
import com.dalveren.MMCPlayerSDKProvider
import com.dalveren.android.pluginchat.ChatFeatureProvider
import com.dalveren.base.BaseAppProvider
import com.dalveren.base.app.AppLifecycleListener
import com.dalveren.base.route.RouteProvider
import com.dalveren.base.shopeesdk.ShopeeSdkInitCallback
import com.dalveren.livechat.provider.LiveChatProvider
import com.dalveren.live.livewrapper.provider.LiveWrapperProvider
import com.dalveren.live.rn.provider.RNLivePlayerProvider
import com.dalveren.navigator.Navigator
import com.dalveren.pluginaccount.AccountFeatureProvider
import com.dalveren.sz.chatbot.provider.ChatBotProvider
import com.dalveren.sz.chatbotbase.provider.ChatBotBaseProvider
import com.dalveren.sz.luckyvideo.LuckyVideoProvider
import com.dalveren.sz.mediasdk.bridge.SSZMediaSDKBridgeProvider
import com.dalveren.sz.mmsplayer.MMSFeatureProvider
import com.dalveren.shopeepaysdk.plugin.ShopeePaySdkProvider
import com.dalveren.sz.sellersupport.SellerSupportFeatureProvider
import com.ixbevo.basesdk.plugin.ShopeePayBaseSDKProvider
import com.ixbevo.scan.plugin.ShopeePayScanSDKProvider

/**
 * Starts the app's feature providers at launch: each is initialised with the application, the
 * routes of a route provider are handed to the navigator, and a provider waiting for the app's SDK
 * is told it is ready (the launch hands the SDK its modules before the providers start).
 */
class PluginManager private constructor() {
    /** The providers started at launch, which the app's hosts ask for what each provides. */
    var providers: List<BaseAppProvider> = emptyList()
        private set

    fun initProviders(app: Application) {
        providers = listOf(ChatFeatureProvider(), AccountFeatureProvider(), SSZMediaSDKBridgeProvider(),
            ShopeePayBaseSDKProvider(), ShopeePayScanSDKProvider(), ShopeePaySdkProvider(),
            ChatBotBaseProvider(), SellerSupportFeatureProvider(), MMCPlayerSDKProvider(), ChatBotProvider(),
            LiveChatProvider(), LiveWrapperProvider(), RNLivePlayerProvider(), LuckyVideoProvider(), MMSFeatureProvider())
        providers.forEach { provider ->
            provider.init(app)
            provider.init(app, provider.context)
            if (provider is RouteProvider) {
                Navigator.registerRoutes(provider.provideApprlRoutes())
            }
            if (provider is ShopeeSdkInitCallback) {
                provider.onShopeeSdkInit()
            }
        }
    }

    fun load(context: android.content.Context, featureName: String?) = loadFeature(context, featureName)

    fun loadDependencies(context: android.content.Context, featureName: String?) = loadFeature(context, featureName)

    /** Loads a feature module into a screen: [PluginInstaller] installs it (built in, nothing to add). */
    fun loadFeature(context: android.content.Context, featureName: String?) {
        if (featureName != null) PluginInstaller.instance.install(context, featureName)
    }

    /** Tells the providers that follow the app's stages of one (launch done, foreground, background). */
    fun dispatchLifecycle(stage: (AppLifecycleListener) -> Unit) {
        providers.filterIsInstance<AppLifecycleListener>().forEach(stage)
    }

    companion object {
        @JvmStatic
        val instance = PluginManager()

        @JvmStatic
        val shared: PluginManager
            get() = instance
    }
}
