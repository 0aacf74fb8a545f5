/*
 * Supplies the app's own instant modules for the leego JS engine in two groups. One group is
 * classes the registry creates from the page's context alone. The other is class/provider pairs
 * that add app services to that context when a module is created. Both methods ignore packageNames
 * and return the same lists every time. The services in the provider lambdas are fetched when a
 * module is created, not when the register is loaded.
 */
package com.dalveren.app.dre.instantmodule

import android.util.Pair
import com.dalveren.addon.datastore.impl.DataStoreProviderImpl
import com.dalveren.addon.fileloader.impl.FileLoaderProviderImpl
import com.dalveren.addon.firebase_perf.impl.PerfProviderImpl
import com.dalveren.addon.logger.Logger2
import com.dalveren.addon.userinfo.UserInfoRegistry
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dre.instantmodule.codepush.CPPreferencesManagerModule
import com.dalveren.app.dre.instantmodule.cookie.DreCookieModule
import com.dalveren.app.dre.instantmodule.mepage.DREFirebaseTrackerModule
import com.dalveren.app.dre.instantmodule.mepage.DRERNBundleManagerModule
import com.dalveren.app.dre.instantmodule.mepage.DREStatusBarModule
import com.dalveren.app.dre.instantmodule.network.DRENetWorkModule
import com.dalveren.app.react.modules.app.notify.AppNotifyProvider
import com.dalveren.app.react.modules.app.tracker.FirebaseTrackerImpl
import com.dalveren.app.util.theme.ThemeStatusBar
import com.dalveren.arch.network.NetworkDataSource
import com.dalveren.core.context.BaseContext
import com.dalveren.leego.js.core.instantmodule.IInstantModuleRegister
import com.dalveren.leego.js.core.instantmodule.InstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager
import com.dalveren.react.sdk.bridge.modules.app.qrcode.QRCodeExtractorHelper
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.modules.network.ShopeeNetworkProvider

/**
 * The app's own instant modules, which page scripts reach beside the engine's; DREManager adds it
 * to the registry when it starts the engine. Modules that take more than the page's context are
 * made by their providers.
 */
object AppInstantModuleRegister : IInstantModuleRegister {

    /** One for the app, so that a trace started on one page can be stopped on another. */
    private val perfProvider by lazy { PerfProviderImpl() }

    /**
     * packageNames is not read, so every page gets this same set of eighteen module classes.
     */
    override fun getInstantModules(packageNames: List<String>?): List<Class<out InstantModule>> =
        listOf(
            DRENetInfoModule::class.java, DREErrorReporterModule::class.java,
            DRETMSDebugViewModule::class.java, CPPreferencesManagerModule::class.java,
            DREImageLayoutModule::class.java, DRELinkingModule::class.java,
            DreCookieModule::class.java, DRENotiRegisterImpl::class.java,
            DRENavigationModule::class.java, DRELocationModule::class.java,
            DREAppPermissionModule::class.java, DREDialogModule::class.java,
            DREFacebookTrackerModule::class.java, DRELiveStreamingFloatingWindowModule::class.java,
            DREPFBModule::class.java, DRERNAdapterModule::class.java,
            DRERNBundleManagerModule::class.java, DREEncryptedAsyncStorageModule::class.java
        )

    /**
     * Each Provider lambda receives the page's module context as it. packageNames is ignored here
     * too.
     */
    override fun getInstantModuleProviders(packageNames: List<String>?): List<Pair<Class<out InstantModule>, InstantModuleManager.Provider>> =
        listOf(
            Pair(DREDataStoreModule::class.java, InstantModuleManager.Provider {
                // A new DataStoreProviderImpl over the application instance is made for every
                // module created.
                DREDataStoreModule(it, DataStoreProviderImpl(ShopeeApplication.getInstance()))
            }),
            Pair(DREKeyboardModule::class.java, InstantModuleManager.Provider {
                // The activity tracker is read from the current user session each time the module
                // is created, so a later session yields a later tracker.
                DREKeyboardModule(it, ShopeeApplication.getInstance().userSession.activityTracker())
            }),
            Pair(DRELoggerModule::class.java, InstantModuleManager.Provider {
                // The logger gets its own BaseContext named by the module's MODULE_NAME and a
                // fresh Logger2.
                DRELoggerModule(it, BaseContext(DRELoggerModule.MODULE_NAME), Logger2())
            }),
            Pair(DREUserInfoModule::class.java, InstantModuleManager.Provider {
                // UserInfoRegistry.provider must be set before any page creates this module; if it
                // is null, !! throws NullPointerException inside the provider.
                DREUserInfoModule(it, UserInfoRegistry.provider!!)
            }),
            Pair(DREStatusBarModule::class.java, InstantModuleManager.Provider {
                // Each status bar module gets its own ThemeStatusBar.
                DREStatusBarModule(it, ThemeStatusBar())
            }),
            Pair(DREFileLoader::class.java, InstantModuleManager.Provider {
                // Each file loader module gets a new FileLoaderProviderImpl bound to the
                // application instance.
                DREFileLoader(it, FileLoaderProviderImpl(ShopeeApplication.getInstance()))
            }),
            Pair(DREFirebasePerfModule::class.java, InstantModuleManager.Provider {
                // Unlike the other providers, every module created here shares the one lazily made
                // perfProvider.
                DREFirebasePerfModule(it, perfProvider)
            }),
            Pair(DREFirebaseTrackerModule::class.java, InstantModuleManager.Provider {
                // A new FirebaseTrackerImpl over the application instance is made for each module.
                DREFirebaseTrackerModule(it, FirebaseTrackerImpl(ShopeeApplication.getInstance()))
            }),
            Pair(DRENotify::class.java, InstantModuleManager.Provider { DRENotify(it, AppNotifyProvider()) }),
            Pair(DREQRCodeExtractor::class.java, InstantModuleManager.Provider {
                // Each QR extractor module gets a new QRCodeExtractorHelper over the application
                // instance.
                DREQRCodeExtractor(it, QRCodeExtractorHelper(ShopeeApplication.getInstance()))
            }),
            Pair(DREDigitalSignatureModule::class.java, DREDigitalSignatureModule.DigitalSignatureModuleProvider()),
            Pair(DRENetWorkModule::class.java, InstantModuleManager.Provider {
                // The network module gets two clients: one made by OkHttpClientProvider for the
                // application, and one wrapping the client of a new ShopeeNetworkProvider data
                // source. Its last two arguments are passed as null.
                DRENetWorkModule(
                    it, OkHttpClientProvider.createClient(ShopeeApplication.getInstance()),
                    NetworkDataSource(ShopeeNetworkProvider.createDataSource().client), null, null
                )
            })
        )
}
