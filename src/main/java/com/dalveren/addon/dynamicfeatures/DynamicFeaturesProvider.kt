/*
 * Feature modules and RN bundles are checked and fetched here. Results come through callbacks and
 * listeners, not return values. Downloads report through separate listeners for the end, each
 * session state, and the bundle side. Sessions are named by an int id, which
 * showConfirmationDialog and getDownloadSessionStatus take. installFeatures and install have
 * default bodies, and install forwards to installFeatures.
 */
package com.dalveren.addon.dynamicfeatures

import android.app.Activity
import com.dalveren.addon.dynamicfeatures.proto.CancelInstallListener
import com.dalveren.addon.dynamicfeatures.proto.CombinedDownloadListener
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatusListener
import com.dalveren.addon.dynamicfeatures.proto.DFStatusListener
import com.dalveren.addon.dynamicfeatures.proto.DeferredUninstallListener
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesListener
import com.dalveren.addon.dynamicfeatures.proto.DownloadSessionListener
import com.dalveren.addon.dynamicfeatures.proto.DownloadStatusListener
import com.dalveren.addon.dynamicfeatures.proto.ModuleStatusCallback
import com.dalveren.addon.dynamicfeatures.proto.RNBundleStatusListener
import com.dalveren.addon.dynamicfeatures.proto.RNBundlesListener
import com.dalveren.addon.dynamicfeatures.proto.RNDownloadListener

/** Tells whether the app's feature modules are installed, and installs them. */
interface DynamicFeaturesProvider {
    /**
     * A fun interface, so a Kotlin lambda can stand for it.
     */
    fun interface StatusCallback {
        fun onStatus(installed: Boolean)
    }

    fun checkInstallStatus(modules: List<String>, callback: StatusCallback)

    /** Installs the named modules: built into the app, each is there at once. */
    fun installFeatures(modules: List<String?>, callback: StatusCallback?) {
        // Answers true without looking at the names, so an empty list or one holding nulls also
        // gets true; with a null callback the call does nothing.
        callback?.onStatus(true)
    }

    /**
     * Follows installFeatures, so an implementation that overrides installFeatures changes what
     * install reports too.
     */
    fun install(modules: List<String?>, callback: StatusCallback?) = installFeatures(modules, callback)

    fun initDFModules(modules: List<String>, callback: ModuleStatusCallback)

    fun cancelInstall(moduleNames: List<String>, listener: CancelInstallListener)

    fun getModuleStatus(moduleNames: List<String>, listener: DFModuleStatusListener)

    fun deferredUninstall(moduleNames: List<String>, listener: DeferredUninstallListener)

    /** [listener] hears the download's end, [sessionListener] each of its states. */
    fun downloadModules(
        moduleNames: List<String>,
        autoConfirmLevel: Int?,
        priority: Int?,
        listener: DownloadModulesListener,
        sessionListener: DownloadSessionListener,
    )

    /** Asks the user to confirm a download that waits for it. */
    fun showConfirmationDialog(activity: Activity, sessionId: Int)

    /**
     * Takes the parameters of both downloadModules and downloadRNBundles, with a
     * DownloadStatusListener in place of DownloadModulesListener and a CombinedDownloadListener
     * added.
     */
    fun downloadModulesAndRNBundles(
        moduleNames: List<String>,
        rnBundleNames: List<String>,
        autoConfirmLevel: Int?,
        priority: Int?,
        listener: DownloadStatusListener,
        combinedListener: CombinedDownloadListener,
        sessionListener: DownloadSessionListener,
        rnListener: RNDownloadListener,
    )

    fun downloadRNBundles(
        rnBundleNames: List<String>,
        autoConfirmLevel: Int?,
        priority: Int?,
        listener: RNBundlesListener,
        rnListener: RNDownloadListener,
    )

    fun getDFModuleAndRNBundleStatus(moduleNames: List<String>, rnBundleNames: List<String>, listener: DFStatusListener)

    /**
     * Looks a session up by the same int id that showConfirmationDialog takes; its state reaches a
     * DownloadSessionListener, the listener type downloadModules reports each state to.
     */
    fun getDownloadSessionStatus(sessionId: Int, listener: DownloadSessionListener)

    fun getRNBundleStatus(bundleName: String, listener: RNBundleStatusListener)
}
