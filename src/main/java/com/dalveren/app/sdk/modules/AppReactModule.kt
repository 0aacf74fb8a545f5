package com.dalveren.app.sdk.modules

import android.app.Activity
import android.app.Application
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.react.AppReactPackage
import com.dalveren.base.react.ReactPackageProvider
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.common.LifecycleState
import com.dalveren.sdk.Sdk
import com.google.gson.JsonParser
import com.google.gson.JsonObject

/**
 * The app's React module, handed to the SDK as its reactModule: it gathers the app's own package
 * and the packages of every started provider that hands some on, and builds the React instance
 * that the app's React views run in from them.
 */
class AppReactModule(private val app: Application) : ReactViewFactory {

    /** The packages of the React instance, gathered once the providers have started. */
    val reactPackages: List<ReactPackage> by lazy {
        listOf<ReactPackage>(AppReactPackage()) +
            PluginManager.instance.providers.filterIsInstance<ReactPackageProvider>()
                .flatMap { it.provideReactPackages() }
    }

    /**
     * The instance is built on first use. Its JavaScript engine is a native library, loaded by
     * SoLoader: where either can't be loaded there is no instance, and callers get null.
     */
    private val instanceManager: ReactInstanceManager? by lazy {
        try {
            ReactInstanceManager.builder()
                .setApplication(app)
                .setBundleAssetName(BUNDLE_ASSET)
                .setJSMainModulePath(MAIN_MODULE)
                .addPackages(reactPackages)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .build()
        } catch (e: LinkageError) {
            // The engine's native library, or SoLoader that loads it, is not to be had here.
            null
        }
    }

    override fun getReactInstanceManager(): ReactInstanceManager? = instanceManager

    override fun createViewHost(activity: Activity, sdkContext: Sdk, moduleName: String, props: JsonObject): ReactViewHost =
        ReactViewHost(activity, reactInstanceManager, moduleName, JsonParser.parseString(props.toString()).asJsonObject)

    companion object {
        const val BUNDLE_ASSET = "index.android.bundle"
        const val MAIN_MODULE = "index"
    }
}
