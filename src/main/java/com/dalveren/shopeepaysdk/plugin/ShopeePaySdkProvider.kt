/*
 * Initialises the pay SDK when the host's SDK-init callback fires, and supplies React Native and
 * web bridge packages for four add-ons. onShopeeSdkInit runs initShopeePaySDK and then the token
 * auth registration. initShopeePaySDK initialises the base SDK, installs SplitCompat, registers
 * three service factories on ServiceProxy, and then initialises the manager with the lazily built
 * context wrapper. The four add-on objects are created once per provider and shared by both
 * package lists, so the React and web bridges for an add-on wrap the same instance, except the web
 * contact manager package, which gets none.
 */
package com.dalveren.shopeepaysdk.plugin

import android.app.Activity
import com.facebook.react.ReactPackage
import com.google.android.play.core.splitcompat.SplitCompat
import com.dalveren.addons.sspauthsdk.AuthReactPackage
import com.dalveren.addons.sspauthsdk.AuthSDKAddon
import com.dalveren.addons.sspauthsdk.AuthWebBridgePackage
import com.dalveren.addons.sspauthsdk.impl.AuthSDKAddonImpl
import com.dalveren.addons.ssplivenesschecksdk.LivenessCheckReactPackage
import com.dalveren.addons.ssplivenesschecksdk.LivenessCheckSDKAddon
import com.dalveren.addons.ssplivenesschecksdk.LivenessCheckWebBridgePackage
import com.dalveren.addons.ssplivenesschecksdk.impl.LivenessCheckSDKAddonImpl
import com.dalveren.addons.ssprncontactmanager.react.ContactManagerAddon
import com.dalveren.addons.ssprncontactmanager.react.ContactManagerReactPackage
import com.dalveren.addons.ssprncontactmanager.react.ContactManagerWebBridgePackage
import com.dalveren.addons.ssprncontactmanager.react.impl.ContactManagerAddonImpl
import com.dalveren.base.BaseAppProvider
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.shopeesdk.ShopeeSdkInitCallback
import com.dalveren.base.web.WebBridgePackageProvider
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.shopeepaysdk.ShopeePayManager
import com.dalveren.shopeepaysdk.common.google.GoogleService
import com.dalveren.shopeepaysdk.common.google.GoogleServiceImpl
import com.dalveren.shopeepaysdk.impl.ContactManagerServiceImpl
import com.dalveren.shopeepaysdk.impl.LivenessCheckServiceImpl
import com.dalveren.shopeepaysdk.keyboard.bridge.KeyboardBridgeAddon
import com.dalveren.shopeepaysdk.keyboard.bridge.KeyboardBridgeAddonImpl
import com.dalveren.shopeepaysdk.keyboard.bridge.KeyboardReactPackage
import com.dalveren.shopeepaysdk.keyboard.bridge.KeyboardWebBridgePackage
import com.dalveren.shopeepaysdk.token.auth.impl.TokenAuthFactory
import com.dalveren.shopeepaysdk.token.auth.impl.TokenAuthService
import com.dalveren.shopeepaysdk.token.auth.interv.TokenAuthApi
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage
import com.ixbevo.basesdk.api.contactmanager.ContactManagerService
import com.ixbevo.basesdk.api.livenesscheck.LivenessCheckService
import com.ixbevo.basesdk.plugin.ShopeePayBaseSDKProvider
import com.ixbevo.basesdk.proxy.ServiceProxy
import com.ixbevo.basesdk.util.SppLogger

/**
 * ShopeePay SDK 初始化
 */
class ShopeePaySdkProvider : BaseAppProvider(), ReactPackageProvider, WebBridgePackageProvider, ShopeeSdkInitCallback {

    companion object {
        private const val TAG = "ShopeePaySdkProvider"
    }

    /**
     * Add-on instances live for the provider's lifetime. Each call to a provide method wraps these
     * same objects in new package objects.
     */
    private val livenessCheckSDKAddon: LivenessCheckSDKAddon =
        LivenessCheckSDKAddonImpl()
    private val authSDKAddon: AuthSDKAddon = AuthSDKAddonImpl()
    private val sspKeyboardAddon: KeyboardBridgeAddon = KeyboardBridgeAddonImpl()
    private val contactManagerAddon: ContactManagerAddon = ContactManagerAddonImpl()
    /**
     * Built on first access, inside initShopeePaySDK after initApp, so app is not read at
     * construction. SplitCompat is installed on the application context before the wrapper is made
     * from it.
     */
    private val sdkContextWrapper: SdkContextWrapper by lazy {
        val applicationContext = app.applicationContext
        SplitCompat.install(applicationContext.applicationContext)
        SdkContextWrapper(applicationContext.applicationContext)
    }

    private fun initShopeePaySDK() {
        // The base SDK receives app first, before anything else in this method runs.
        ShopeePayBaseSDKProvider.initApp(app)
        SppLogger.info(TAG, "[initShopeePaySDK] start")

        SplitCompat.install(app.applicationContext)

        SppLogger.debug("ssp-sdk", "$TAG init SplitCompat.install(appContext)")
        // The three service factories are registered before the manager's init runs.
        registerService()
        // This is the first read of sdkContextWrapper, so its lazy initialiser runs here.
        ShopeePayManager.get().init(sdkContextWrapper)
        SppLogger.info(TAG, "[initShopeePaySDK] version = ${ShopeePayManager.get().getSdkVersion()}")
        SppLogger.info(TAG, "[initShopeePaySDK] end.")
    }

    private fun initShopeePayTokenAuth() {
        // loads the token auth object before its factory is registered
        val tokenAuthService = TokenAuthService
        // Token auth uses ServiceRouter with a factory object, while the other services in this
        // class go through ServiceProxy.
        ServiceRouter.register(TokenAuthApi::class.java, TokenAuthFactory)
    }

    private fun registerService() {
        // Each service is registered with a lambda that constructs a new implementation, so no
        // implementation object is created by this method itself.
        ServiceProxy.register(LivenessCheckService::class.java) {
            LivenessCheckServiceImpl()
        }
        ServiceProxy.register(ContactManagerService::class.java) {
            ContactManagerServiceImpl()
        }
        ServiceProxy.register(GoogleService::class.java) {
            GoogleServiceImpl()
        }
    }

    /**
     * Token auth is registered only after the whole SDK init has finished, so its ServiceRouter
     * entry follows the ServiceProxy registrations.
     */
    override fun onShopeeSdkInit() {
        initShopeePaySDK()
        initShopeePayTokenAuth()
    }

    override fun provideWebBridgePackages(activity: Activity): List<WebBridgePackage> {
        SppLogger.info(TAG, "[provideWebBridgePackages] start")
        // Packages are listed as liveness check, auth, contact manager, keyboard. The contact
        // manager web package is built without contactManagerAddon, unlike its React counterpart.
        return listOfNotNull(
            LivenessCheckWebBridgePackage(livenessCheckSDKAddon),
            AuthWebBridgePackage(authSDKAddon),
            ContactManagerWebBridgePackage(),
            KeyboardWebBridgePackage(sspKeyboardAddon),
        ).also {
            SppLogger.info(TAG, "[provideWebBridgePackages] end.")
        }
    }

    override fun provideReactPackages(): List<ReactPackage> {
        SppLogger.info(TAG, "[provideReactPackages] start")
        // The same four add-ons in the same order as the web list, with contactManagerAddon passed
        // to the contact manager package here.
        return listOfNotNull(
            LivenessCheckReactPackage(livenessCheckSDKAddon),
            AuthReactPackage(authSDKAddon),
            ContactManagerReactPackage(contactManagerAddon),
            KeyboardReactPackage(sspKeyboardAddon),
        ).also {
            SppLogger.info(TAG, "[provideReactPackages] end.") }
    }
}
