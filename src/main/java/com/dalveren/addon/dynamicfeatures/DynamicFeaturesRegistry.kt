package com.dalveren.addon.dynamicfeatures

import com.dalveren.addon.dynamicfeatures.impl.DynamicFeaturesProviderImpl
import com.dalveren.app.application.ShopeeApplication

/**
 * The app's feature-module provider. Modules built into the app are installed (the manifest's fused
 * modules); [loadModules] answers as for those.
 */
object DynamicFeaturesRegistry {
    /** The registry itself, as the feature modules' code names it. */
    @JvmStatic
    val instance: DynamicFeaturesRegistry
        get() = this

    /** Loads the named modules: they are built in, so each is there and the callback hears so. */
    fun loadModules(modules: List<String>, callback: DynamicFeaturesProvider.StatusCallback?) {
        callback?.onStatus(true)
    }

    /** The provider, as the import screen names it. */
    @JvmStatic
    val installer: DynamicFeaturesProvider
        get() = provider

    fun installModules(modules: List<String?>, callback: DynamicFeaturesProvider.StatusCallback?) =
        provider.installFeatures(modules, callback)

    /** The registry as the profile page names its module manager. */
    @JvmStatic
    val manager: DynamicFeaturesRegistry
        get() = this

    fun install(modules: List<String?>, callback: DynamicFeaturesProvider.StatusCallback?) =
        installModules(modules, callback)

    /** Google Play's split install, in the app's context. */
    @JvmStatic
    var provider: DynamicFeaturesProvider = DynamicFeaturesProviderImpl { ShopeeApplication.get() }
}
