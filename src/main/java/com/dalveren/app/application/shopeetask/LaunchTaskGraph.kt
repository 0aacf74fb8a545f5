package com.dalveren.app.application.shopeetask

import com.dalveren.addon.commonerrorhandler.impl.data.DataRepository
import com.dalveren.addon.commonerrorhandler.impl.data.DataRepositoryImpl
import com.dalveren.addon.userinfo.UserInfoRegistry
import com.dalveren.user.externalaccount.line.LineAccountApi
import com.dalveren.user.externalaccount.line.LineSignInStandIn
import androidx.lifecycle.ProcessLifecycleOwner
import com.bumptech.glide.Glide
import com.dalveren.alpha.shopeetask.ShopeeTask
import com.dalveren.android.plugincronet.CronetProvider
import com.dalveren.app.application.AppState
import com.dalveren.app.application.ChannelRegistrar
import com.dalveren.app.application.AppComponentImpl
import com.dalveren.app.application.AppModule
import com.dalveren.app.application.ApplicationHolder
import com.dalveren.app.react.ReactManager
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.StartupTasks
import com.dalveren.app.application.shopeetask.timing.LaunchTimer
import com.dalveren.app.data.store.ChatBadgeStore
import com.dalveren.app.data.store.PreferenceFlagStore
import com.dalveren.app.data.store.SearchKeywordsStore
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.data.viewmodel.ChatCounter
import com.dalveren.app.diskusagemanager.DiskUsageManager2
import com.dalveren.app.diskusagemanager.DiskUsageMonitor
import com.dalveren.app.diskusagemanager.js.DiskThresholdThreadFactory
import com.dalveren.library.dsmodeldownloader.diskManager.CleanupCallback
import com.dalveren.diskusagemanager.DiskCleanUpCallbackProvider
import com.dalveren.app.dre.DREManager
import com.dalveren.app.network.ProtocolRegistry
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.manager.FeatureToggleCronetSwitch
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.base.AppProcessLifecycleObserver
import com.dalveren.app.ui.floatingbubble.AppFloatingBubbleHost
import com.dalveren.app.ui.home.HomeTabBarService
import com.dalveren.sz.serviceinterface.TabBarService
import com.dalveren.addon.rnfloatingbubble.utils.FloatingBubbleHost
import com.dalveren.app.util.ProcessInitHelper
import com.dalveren.commonbase.data.store.ConfigStore
import com.dalveren.core.datastore.DataStoreManager
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.glide.GlideEngineFactory
import com.dalveren.core.mmkvimpl.MmkvDataStoreProvider
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.core.servicerouter.data.CacheStrategy
import com.dalveren.core.servicerouter.data.ServiceEntry
import com.dalveren.cronet.service.CronetSwitchService
import com.dalveren.luban.base.logger.LLog
import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler
import dagger.internal.DoubleCheck
import javax.inject.Provider
import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import com.dalveren.app.sdk.modules.AppModules
import com.dalveren.app.sdk.modules.AppReactModule
import com.dalveren.app.sdk.modules.UserInfoModule
import com.dalveren.navigator.Navigator
import com.dalveren.sdk.Sdk
import com.dalveren.sdk.SdkManager
import com.dalveren.sdk.ShopeeSdk
import com.dalveren.sdk.modules.SdkModules
import com.dalveren.shopeetracker.ShopeeTracker

/**
 * The main process's launch: storage, data stores and logging, the app component and the user
 * session (restored from the stored user), the endpoint scheduler, the image loader, DRE, the
 * app's foreground observer, the disk-usage monitor with its cleanup callbacks, the event
 * tracker, the navigation channels, the TCP response processors and the upgrade tasks of the
 * version the app last ran with. The graph itself is the last task and logs the launch time.
 */
class LaunchTaskGraph(
    private val app: ShopeeApplication,
    private val launchTimer: LaunchTimer,
    private val needSystemClock: Boolean,
    private val enableStrictModeCheck: Boolean
) : ShopeeTask("LaunchTaskGraph") {

    init {
        val storage = task("storage") { ProcessInitHelper.initStorage(app) }
        val dataStore = task("dataStore") {
            DataStoreManager.setProvider(MmkvDataStoreProvider(app))
            ProcessInitHelper.initCommon(app)
            SpLoggerHelper.init(app, app.coreContext)
        }.dependsOn(storage)
        val component = task("appComponent") {
            app.appComponent = AppComponentImpl.builder().setModule(AppModule(app as ApplicationHolder)).build()
            ReactManager.getInstance().appComponent = app.appComponent
            app.appState = AppState()
        }.dependsOn(dataStore)
        val user = task("userSession") {
            app.onUserLogin(app.appComponent!!.userStore().getUserInfo())
        }.dependsOn(component)
        val endpoint = task("endpoint") {
            EndpointScheduler.init(app)
            EndpointScheduler.setRegion("BR")
        }.dependsOn(dataStore)
        val imageLoader = task("imageLoader") {
            ImageLoaderManager.setDefaultImageLoaderConfig(
                ImageLoaderConfig.Builder().withInterceptor(ImageLoaderPageInterceptor).build()
            )
            ImageLoaderManager.init(GlideEngineFactory(app))
            // The loaders' bitmap transformations take their pool from the process-wide Glide: it is made here,
            // at launch, not first on a decode thread.
            Glide.get(app)
        }
        // The Cronet plug-in reads its switch and its config from the service router.
        val cronet = task("cronet") {
            val configStore = ConfigStore(app)
            val cronetSwitch = FeatureToggleCronetSwitch(app.appComponent!!.featureFlags())
            ServiceRouter.services[ConfigStore::class.java] = ServiceEntry(CacheStrategy.NO) { configStore }
            ServiceRouter.services[CronetSwitchService::class.java] = ServiceEntry(CacheStrategy.NO) { cronetSwitch }
            CronetProvider().init(app)
        }.dependsOn(component)
        val dre = task("dre") { DREManager.init(app, false) }.dependsOn(dataStore)
        val processLifecycle = task("processLifecycle") {
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppProcessLifecycleObserver)
        }
        val diskUsage = task("diskUsage") {
            DiskUsageManager2()
            DiskUsageMonitor.registerCallbacks(listOf(CleanupCallback(app)))
            // Features that bring cleanup callbacks find the monitor through the service router.
            ServiceRouter.register(DiskCleanUpCallbackProvider::class.java) { DiskUsageMonitor }
            // Past the setting's disk threshold the monitor cleans, on its own thread.
            DiskThresholdThreadFactory.INSTANCE.newThread { DiskUsageMonitor.checkThreshold(app) }.start()
        }.dependsOn(storage)
        // The event tracker caches the app's events and sends them to the tracking endpoints, which are settings.
        val tracker = task("tracker") {
            ShopeeTracker.init(app, System.getProperty("tracker.url", "https://localhost/v4/event_batch"),
                System.getProperty("tracker.apms.url", "https://localhost/apms"))
        }
        val channels = task("channels") { ChannelRegistrar.init() }
        val upgrade = task("upgradeTasks") {
            StartupTasks(SettingConfigStore.getInstance(), ChatCounter(app), ChatBadgeStore(app),
                app.appComponent!!.userStore().getUserInfo(), DoubleCheck.lazy(Provider { PreferenceFlagStore(app) }),
                DoubleCheck.lazy(Provider { SearchKeywordsStore(app) })).runUpgradeTasks()
        }.dependsOn(component)
        val mediaSdk = task("mediaSdk") { MediaSDKSupportLibrary(app) }
        // The SDK's modules that the app hands in: its user, its pages' lifecycle, its navigator and its
        // React module.
        val sdkModules = task("sdkModules") {
            ShopeeSdk.modules = SdkModules().apply {
                userInfo = AppModules()
                userInfoProvider = UserInfoModule()
                lifecycleModule = Sdk.getInstance().lifecycleTracker
                navigator = Navigator()
                reactModule = AppReactModule(app)
            }
            Sdk.modules = ShopeeSdk.modules
            Sdk.Holder.reactModule = ShopeeSdk.modules.reactModule
            UserInfoRegistry.provider = ShopeeSdk.modules.userInfoProvider as UserInfoModule
            SdkManager.instance.navigator = ShopeeSdk.modules.navigator
            ServiceRouter.register(LineAccountApi::class.java) { LineSignInStandIn(app) }
            // The issue report screens send their reports to the app's server.
            ServiceRouter.register(DataRepository::class.java) { DataRepositoryImpl { app.component.apiHolder() } }
        }
        val protocol = task("protocolRegistry") { ProtocolRegistry.registerAll() }
        // The native bubble's services find the activity in front through the service router.
        val floatingBubble = task("floatingBubble") {
            app.registerActivityLifecycleCallbacks(AppFloatingBubbleHost)
            ServiceRouter.register(FloatingBubbleHost::class.java) { AppFloatingBubbleHost }
            // The video pages read and colour the home screen's bottom tab bar through the service router.
            ServiceRouter.register(TabBarService::class.java) { HomeTabBarService }
        }
        dependsOn(user, endpoint, imageLoader, dre, processLifecycle, diskUsage, tracker, channels, upgrade, mediaSdk, cronet, sdkModules, protocol, floatingBubble)
        dependsOn(task("providers") { PluginManager.instance.initProviders(app) }.dependsOn(component, diskUsage, sdkModules))
    }

    override fun run() {
        LLog.i("LaunchTaskGraph", "launch tasks done in ${launchTimer.elapsed()}ms")
        PluginManager.instance.dispatchLifecycle {
            it.onWarmUpHeavyObjects()
            it.onPostLaunchTask()
        }
    }

    private fun task(name: String, block: () -> Unit): ShopeeTask =
        object : ShopeeTask(name) {
            override fun run() = block()
        }
}
