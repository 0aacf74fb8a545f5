package com.dalveren.addon.dynamicfeatures

/**
 * The app's feature-module provider. The modules are built into the app, so each is installed.
 */
object DynamicFeaturesRegistry {
    @JvmStatic
    var provider: DynamicFeaturesProvider = object : DynamicFeaturesProvider {
        override fun checkInstallStatus(modules: List<String>, callback: DynamicFeaturesProvider.StatusCallback) {
            callback.onStatus(true)
        }
    }
}
