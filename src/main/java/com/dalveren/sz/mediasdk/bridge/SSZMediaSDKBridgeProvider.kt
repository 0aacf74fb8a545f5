/*
 * Plugs the media SDK into the host app. It supplies one web bridge package with six modules bound
 * to the requesting activity and one React Native package. On init it publishes its plugin context
 * to PluginContextHolder and registers disk clean-up callbacks. The app lifecycle hooks have empty
 * bodies, and PluginContextHolder.pluginContext is set only inside init.
 */
package com.dalveren.sz.mediasdk.bridge

import android.app.Activity
import android.app.Application
import android.os.Looper
import bolts.k
import com.facebook.react.ReactPackage
import com.dalveren.base.BaseAppProvider
import com.dalveren.base.app.AppLifecycleListener
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.web.WebBridgePackageProvider
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.diskusagemanager.DiskCleanUpCallbackProvider
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.sz.mediasdk.bridge.internal.FifthWebBridgeModule
import com.dalveren.sz.mediasdk.bridge.internal.FirstWebBridgeModule
import com.dalveren.sz.mediasdk.bridge.internal.FourthWebBridgeModule
import com.dalveren.sz.mediasdk.bridge.internal.MediaSDKReactPackage
import com.dalveren.sz.mediasdk.bridge.internal.SecondWebBridgeModule
import com.dalveren.sz.mediasdk.bridge.internal.SixthWebBridgeModule
import com.dalveren.sz.mediasdk.bridge.internal.ThirdWebBridgeModule
import com.dalveren.sz.mediasdk.diskusage.SSZExternalDiskUsageCallback
import com.dalveren.sz.mediasdk.diskusage.SSZMediaDiskUsageCallback
import com.dalveren.sz.mediasdk.mediautils.utils.PluginContextHolder
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.web.sdk.bridge.internal.WebBridgeModule
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage

class SSZMediaSDKBridgeProvider : BaseAppProvider(), WebBridgePackageProvider, ReactPackageProvider, AppLifecycleListener {
    /**
     * A new package and new module instances are created on each call, each tied to that activity.
     */
    override fun provideWebBridgePackages(activity: Activity): List<WebBridgePackage> {
        return listOf(WebBridgeModules(activity))
    }

    override fun provideReactPackages(): List<ReactPackage> {
        Logger2.debug("SSZMediaManager", "BridgeProvider - provideReactPackages - 2")
        return listOf(MediaSDKReactPackage())
    }

    /**
     * Each module receives the same activity, which is held for the package's lifetime.
     */
    class WebBridgeModules(private val currentActivity: Activity) : WebBridgePackage() {
        override fun getModules(): List<WebBridgeModule<*, *>> {
            return listOf(
                    FirstWebBridgeModule(currentActivity),
                    SecondWebBridgeModule(currentActivity),
                    ThirdWebBridgeModule(currentActivity),
                    FourthWebBridgeModule(currentActivity),
                    FifthWebBridgeModule(currentActivity),
                    SixthWebBridgeModule(currentActivity))
        }
    }

    /**
     * Both base init overloads run before the plugin context is published, and disk-callback
     * registration is started last.
     */
    override fun init(app: Application) {
        super.init(app)
        super.init(app, context)
        // Any error while reading or publishing the plugin context is swallowed so that
        // disk-callback registration still runs. The write is synchronized on the holder's class.
        try {
            val pluginContext = this.pluginContext
            synchronized(PluginContextHolder::class.java) { PluginContextHolder.pluginContext = pluginContext }
        } catch (ignored: Throwable) {
        }
        doInBackground()
    }

    /**
     * The lifecycle callbacks from here to onAppInBackground have empty bodies, so this provider
     * does no work on those events.
     */
    override fun onPostLaunchTask() {

    }

    override fun onWarmUpHeavyObjects() {

    }

    override fun onHomePageRendered() {

    }

    override fun onAppInForeground() {

    }

    override fun onAppInBackground() {

    }

    private fun doInBackground() {
        val runnable = Runnable {
            Logger2.debug("SSZMediaManager", "BridgeProvider - doInBackground ")
            // Any Exception from the lookup or the registration is caught and logged under TAG, so
            // it never escapes to init.
            try {
                // If the router has no DiskCleanUpCallbackProvider, the null result is logged and
                // registration is skipped. Otherwise the media and external callbacks are
                // registered together in one call.
                val provider = ServiceRouter.getService(DiskCleanUpCallbackProvider::class.java)
                Logger2.info(TAG, "DiskCleanUpCallbackProvider: $provider")
                provider?.registerCallbacks(
                    listOf<DiskUsageManager.DiskCleanUpCallback>(
                        SSZMediaDiskUsageCallback(),
                        SSZExternalDiskUsageCallback(app)
                    )
                )
            } catch (e: Exception) {
                androidx.concurrent.futures.a.d(e, StringBuilder().append("doInBackground catch exception  message:"), TAG)
            }
        }
        // On the main thread the work is handed off as a task instead of running inline
        if (Looper.myLooper() == Looper.getMainLooper()) {
            k.c { runnable.run() }
        } else {
            // Off the main thread, the work runs synchronously on the calling thread and finishes
            // before init returns.
            runnable.run()
        }
    }

    companion object {
        private const val TAG = "MediaSDKBridge"
    }
}
