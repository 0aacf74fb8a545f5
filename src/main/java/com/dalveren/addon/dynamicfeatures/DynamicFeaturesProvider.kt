package com.dalveren.addon.dynamicfeatures

/** Tells whether the app's feature modules are installed. */
interface DynamicFeaturesProvider {
    fun interface StatusCallback {
        fun onStatus(installed: Boolean)
    }

    fun checkInstallStatus(modules: List<String>, callback: StatusCallback)

    /** Installs the named modules: built into the app, each is there at once. */
    fun installFeatures(modules: List<String?>, callback: StatusCallback?) {
        callback?.onStatus(true)
    }

    fun install(modules: List<String?>, callback: StatusCallback?) = installFeatures(modules, callback)
}
