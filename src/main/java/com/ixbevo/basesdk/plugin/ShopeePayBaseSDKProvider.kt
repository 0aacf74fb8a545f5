/*
 * Connects the payment base SDK to the host app's provider hooks. It supplies page routes,
 * per-host OkHttp interceptors, TLS key and trust managers, and React Native and web bridge
 * packages. When the host reports its SDK is ready, onShopeeSdkInit bootstraps the base SDK with a
 * module factory and may schedule a delayed grayscale report. It then wires and refreshes the
 * token manager. The interceptor hook loads the host list once, caches it on the gateway config
 * service and mirrors it into SdkBootstrap.interceptorHosts. One lazily built net-info addon is
 * shared by the React and web bridge paths.
 */
package com.ixbevo.basesdk.plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Pair
import com.facebook.react.ReactPackage
import com.garena.android.appkit.thread.ThreadExecutor
import com.dalveren.base.BaseAppProvider
import com.dalveren.base.network.KeyManagerProvider
import com.dalveren.base.network.NetworkInterceptorProvider
import com.dalveren.base.network.TrustManagerProvider
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.route.RouteProvider
import com.dalveren.base.shopeesdk.ShopeeSdkInitCallback
import com.dalveren.base.web.WebBridgePackageProvider
import com.dalveren.navigator.routing.ApprlRoute
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage
import com.ixbevo.addons.common.netinfo.NetInfoBridgePackage
import com.ixbevo.addons.common.netinfo.NetInfoReactPackage
import com.ixbevo.addons.common.netinfo.impl.SSPNetInfoAddon
import com.ixbevo.addons.common.sdkinfo.SdkInfoBridgePackage
import com.ixbevo.addons.common.sdkinfo.SdkInfoReactPackage
import com.ixbevo.addons.common.sppfetch.SppFetchBridgePackage
import com.ixbevo.addons.common.sppfetch.SppFetchHelper
import com.ixbevo.basesdk.BaseSdkModuleProvider
import com.ixbevo.basesdk.SdkBootstrap
import com.ixbevo.basesdk.SdkConfig
import com.ixbevo.basesdk.constant.HostAppType
import com.ixbevo.basesdk.model.Region
import com.ixbevo.basesdk.module.SdkEnvironmentConfig
import com.ixbevo.basesdk.module.SdkInterceptorModule
import com.ixbevo.basesdk.module.SdkModule
import com.ixbevo.basesdk.module.SdkModuleCategory
import com.ixbevo.basesdk.module.SdkModuleConfig
import com.ixbevo.basesdk.plugin.module.PluginEnvironmentRegistry
import com.ixbevo.basesdk.plugin.module.PluginModuleCategory
import com.ixbevo.basesdk.plugin.module.PluginModuleConfig
import com.ixbevo.basesdk.plugin.module.PluginSdkModule
import com.ixbevo.basesdk.plugin.route.ShopeePayRoute
import com.ixbevo.basesdk.proxy.SdkProxyRegistry
import com.ixbevo.network.gateway.api.NetworkGateway
import com.ixbevo.network.gateway.certmanager.CertManager
import com.ixbevo.network.gateway.token.TokenManager
import com.ixbevo.network.gateway.token.TokenService
import com.ixbevo.network.gateway.util.NetworkLogger
import com.shopeepaysdk.biz.spw.auth.SpwAuthHelper
import javax.net.ssl.X509KeyManager
import javax.net.ssl.X509TrustManager
import kotlin.random.Random
import okhttp3.Interceptor

class ShopeePayBaseSDKProvider : BaseAppProvider(),
    KeyManagerProvider,
    TrustManagerProvider,
    NetworkInterceptorProvider,
    RouteProvider,
    WebBridgePackageProvider,
    ReactPackageProvider,
    ShopeeSdkInitCallback {

    /**
     * Created on first read and then reused, so provideReactPackages and provideWebBridgePackages
     * work with the same addon instance.
     */
    private val netInfoAddon by lazy { SSPNetInfoAddon() }

    /**
     * Entry point for all SDK-side setup; it runs the whole plugin initialisation on each call.
     */
    override fun onShopeeSdkInit() {
        initPlugin()
    }

    /**
     * Three route names, each passed with its target identifier unchanged to ShopeePayRoute.
     */
    override fun provideApprlRoutes(): List<ApprlRoute> = listOf(
        ShopeePayRoute("shopeepay_homepage", "WALLET"),
        ShopeePayRoute("shopeepay_chat_transfer", "@shopee-rn/shopeepay/CHAT_TRANSFER_PAGE"),
        ShopeePayRoute("shopeepay_google_play_authentication", "@shopee-rn/shopeepay/GOOGLE_PLAY_AUTHENTICATION")
    )

    /**
     * Returns one (host, interceptor) pair per configured host, all sharing one proxy interceptor,
     * or an empty list when no hosts are configured.
     */
    override fun providerInterceptors(): MutableList<Pair<String, Interceptor>> {
        return mutableListOf<Pair<String, Interceptor>>()
            .apply {
                val configService = NetworkGateway.instance.configService
                // the interceptor host config is loaded once and cached on the config service
                val hostConfig = synchronized(configService) {
                    // Locking on configService means concurrent first calls load the config only
                    // once. The primary source wins unless it is absent or returns null, and then
                    // the fallback is asked. If both give null, the load is tried again on the
                    // next call.
                    if (configService.interceptorHostConfig == null) {
                        configService.interceptorHostConfig =
                            configService.primaryConfigSource?.getInterceptorHostConfig()
                                ?: configService.fallbackConfigSource.getInterceptorHostConfig()
                    }
                    NetworkLogger.log(
                        "NetworkConfigService",
                        "[getInterceptorHostConfig] ${configService.interceptorHostConfig}"
                    )
                    configService.interceptorHostConfig
                }
                // A null config or a null host list both become an empty list.
                val hostList = hostConfig?.hosts.orEmpty()
                // Clearing and refilling under hostListLock keeps readers that take the same lock
                // from seeing a half-updated list. The shared list is replaced even with an empty
                // one, so it always matches the latest config.
                synchronized(SdkBootstrap.hostListLock) {
                    SdkBootstrap.interceptorHosts.clear()
                    SdkBootstrap.interceptorHosts.addAll(hostList)
                }
                // With no hosts there is nothing to pair, so the proxy lookup is skipped.
                if (hostList.isEmpty()) {
                    return@apply
                }
                // The same proxy is paired with every host; hosts [a, b] give [(a, p), (b, p)].
                val interceptor = SdkProxyRegistry.get(SdkInterceptorModule::class.java).proxy
                hostList.forEach {
                    add(Pair.create(it, interceptor))
                }
            }
    }

    override fun provideReactPackages(): MutableList<ReactPackage> {
        androidx.appcompat.c.d0(TAG, "provideReactPackages")
        return mutableListOf<ReactPackage>().apply {
            add(SdkInfoReactPackage())
            // Gets the shared lazy addon, the same instance the web bridge path creates.
            add(NetInfoReactPackage(netInfoAddon))
        }
    }

    override fun provideWebBridgePackages(activity: Activity): List<WebBridgePackage> {
        androidx.appcompat.c.d0(TAG, "provideWebBridgePackages")
        return mutableListOf<WebBridgePackage>().apply {
            add(SppFetchBridgePackage(SppFetchHelper(), activity))
            // reading the lazy addon makes sure it is created before its bridge is handed out
            netInfoAddon
            add(NetInfoBridgePackage())
            add(SdkInfoBridgePackage(activity))
        }
    }

    override fun provideX509TrustManager(): MutableList<Pair<String, X509TrustManager>> {
        // Delegates entirely to the certificate manager's own trust-manager list.
        return CertManager.get().trustManagers()
    }

    override fun provideX509KeyManager(): MutableList<Pair<String, X509KeyManager>> {
        val certManager = CertManager.get()
        val keyManagers = mutableListOf<Pair<String, X509KeyManager>>()
        // init() runs before the cert config is read, so the host list comes from an initialised
        // manager.
        certManager.init()
        val hosts = certManager.certConfigProvider.getConfig()?.hosts.orEmpty()
        // A single client key manager is shared by all configured hosts; no hosts yields an empty
        // list.
        if (hosts.isNotEmpty()) {
            val keyManager = certManager.clientKeyManager()
            hosts.forEach {
                keyManagers.add(Pair.create(it, keyManager))
            }
        }
        return keyManagers
    }

    /**
     * The base SDK is bootstrapped before the token manager is wired, so token setup runs against
     * an initialised SDK.
     */
    private fun initPlugin() {
        // basesdk初始化
        initBaseSDK()
        // token初始化
        TokenManager.instance.apply {
            val authHelper = SpwAuthHelper()
            // The service and auth helper are assigned and refresh() is called inside one lock on
            // the TokenManager. Code that synchronises on the same instance therefore sees both
            // fields set before refresh starts.
            synchronized(this) {
                this.tokenService = TokenService(app)
                this.authHelper = authHelper
                refresh()
            }
        }
    }

    private fun initBaseSDK() {
        androidx.appcompat.c.C(TAG, "[initBaseSDK] start.")
        val appContext = app.applicationContext
        val moduleFactory = BaseSdkModuleFactory()
        // Assigned before SdkBootstrap.init runs, so the host app type is already in place during
        // bootstrap.
        SdkConfig.hostAppType = getHostAppType(appContext)
        SdkBootstrap.init(appContext, moduleFactory)

        val grayscaleReporter = GrayscaleReporter(appContext)
        // only some regions report their grayscale status
        val regionNeedReport = when (SdkConfig.instance.region) {
            Region.VN, Region.TH -> true
            else -> false
        }
        androidx.appcompat.c.C("GrayscaleReporter", "[checkNeedReport] regionNeedReport = $regionNeedReport")
        if (regionNeedReport) {
            // nextInt's upper bound is exclusive, so the delay is 0 to 59 seconds. For example, 37
            // posts the report after 37000 ms, which spreads report times over a minute.
            val delaySecond = Random(System.currentTimeMillis()).nextInt(0, 60)
            androidx.appcompat.c.C("GrayscaleReporter", "[report] \u5ef6\u8fdf delaySecond = $delaySecond")
            ThreadExecutor.getInstance().postDelayed({ grayscaleReporter.requestReport() }, delaySecond * 1000)
        }

        androidx.appcompat.c.C(TAG, "[initBaseSDK] end.")
    }

    /**
     * A package name ending in ".lite", such as "a.b.lite", maps to SHOPEE_LITE. Anything else,
     * including ".lite" in the middle of the name, maps to SHOPEE.
     */
    private fun getHostAppType(context: Context): HostAppType {
        val pkgName = context.packageName
        return if (pkgName.endsWith(".lite")) {
            HostAppType.SHOPEE_LITE
        } else {
            HostAppType.SHOPEE
        }
    }

    /**
     * Factory handed to SdkBootstrap.init, whose lifecycle hooks do nothing. Each create call
     * returns a new main module or plugin category, while both config getters return shared
     * singletons.
     */
    class BaseSdkModuleFactory : BaseSdkModuleProvider {
        override fun onInit() {

        }

        override fun onStart() {

        }

        override fun onDestroy() {

        }

        override fun createMainModule(): SdkModule {
            return PluginSdkModule()
        }

        override fun createPluginModule(): SdkModuleCategory? {
            return PluginModuleCategory()
        }

        override fun getModuleConfig(): SdkModuleConfig {
            return PluginModuleConfig.instance
        }

        override fun getEnvironmentConfig(): SdkEnvironmentConfig {
            return PluginEnvironmentRegistry.instance
        }
    }

    companion object {
        const val TAG = "SPPKIT-BaseSdk"

        /** Hands the application to the base SDK as the context it works in. */
        @JvmStatic
        fun initApp(app: Application) {
            com.ixbevo.basesdk.SdkEnv.getInstance().context = app
        }
    }
}
