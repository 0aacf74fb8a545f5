/*
 * Installs and reports the app's feature modules through one split-install manager, and checks
 * React bundles among the app's assets. Every session state Play reports goes through onState,
 * which records it by session id and passes it to the listeners that downloadModules registered
 * for that id. The combined download checks the bundles first and starts the module download only
 * when all of them are there. Status queries read Play's installed modules, the set of modules
 * whose removal Play accepted, and the assets.
 */
package com.dalveren.addon.dynamicfeatures.impl

import android.app.Activity
import android.content.Context
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesProvider
import com.dalveren.addon.dynamicfeatures.proto.CancelInstallListener
import com.dalveren.addon.dynamicfeatures.proto.CombinedDownloadListener
import com.dalveren.addon.dynamicfeatures.proto.CombinedDownloadStatus
import com.dalveren.addon.dynamicfeatures.proto.DFModuleAndRNBundleStatus
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatus
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatusListener
import com.dalveren.addon.dynamicfeatures.proto.DFStatusListener
import com.dalveren.addon.dynamicfeatures.proto.DeferredUninstallListener
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesListener
import com.dalveren.addon.dynamicfeatures.proto.DownloadResult
import com.dalveren.addon.dynamicfeatures.proto.DownloadSessionListener
import com.dalveren.addon.dynamicfeatures.proto.DownloadSessionStatus
import com.dalveren.addon.dynamicfeatures.proto.DownloadStatus
import com.dalveren.addon.dynamicfeatures.proto.DownloadStatusListener
import com.dalveren.addon.dynamicfeatures.proto.ModuleStatus
import com.dalveren.addon.dynamicfeatures.proto.ModuleStatusCallback
import com.dalveren.addon.dynamicfeatures.proto.RNBundleStatusListener
import com.dalveren.addon.dynamicfeatures.proto.RNBundleStatusResult
import com.dalveren.addon.dynamicfeatures.proto.RNBundlesListener
import com.dalveren.addon.dynamicfeatures.proto.RNBundlesResult
import com.dalveren.addon.dynamicfeatures.proto.RNDownloadListener
import com.dalveren.addon.dynamicfeatures.proto.RNDownloadStatus
import com.dalveren.addon.dynamicfeatures.proto.ResultCode
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import java.util.concurrent.ConcurrentHashMap

/**
 * The feature modules through Google Play's split install. A module is installed when Play has
 * installed its split or the app was built with it (the manifest's fused modules); a download is a
 * Play session whose states are handed on as they come. React bundles come with the app, as
 * `<name>.bundle` among its assets.
 */
class DynamicFeaturesProviderImpl(private val context: () -> Context) : DynamicFeaturesProvider {
    /**
     * The two listeners of one Play session: listener hears the final answer once, and
     * sessionListener hears every state.
     */
    private class Session(val listener: DownloadModulesListener, val sessionListener: DownloadSessionListener)

    /**
     * The last state of every session that Play reported, kept after the session ends;
     * cancelInstall and showConfirmationDialog read it.
     */
    private val states = ConcurrentHashMap<Int, SplitInstallSessionState>()
    /**
     * Only sessions started by downloadModules, each removed when it reaches an installed, failed
     * or cancelled state.
     */
    private val sessions = ConcurrentHashMap<Int, Session>()
    /**
     * Module names whose deferred uninstall Play accepted; they read as status 2 while still
     * installed.
     */
    private val uninstalling = ConcurrentHashMap.newKeySet<String>()

    /**
     * The manager is created on first use, and the one state listener is registered with it then.
     */
    private val manager: SplitInstallManager by lazy {
        SplitInstallManagerFactory.create(context()).also {
            it.registerListener(SplitInstallStateUpdatedListener { state -> onState(state) })
        }
    }

    /**
     * The state is stored before the lookup, so a state that arrives before downloadModules has
     * registered its session is kept for replay. For a status of 2 (downloading), only
     * sessionListener is told. For 5 (installed), sessionListener is told first, then listener
     * gets the result and the session is dropped.
     */
    private fun onState(state: SplitInstallSessionState) {
        val id = state.sessionId()
        states[id] = state
        val session = sessions[id] ?: return
        // Every state, final or not, reaches sessionListener before the final answer below.
        session.sessionListener.onResult(BridgeResults.success(sessionStatus(state)))
        when (state.status()) {
            // remove returns null once the session is gone, so a repeated final state answers
            // listener no more than once.
            SplitInstallSessionStatus.INSTALLED ->
                sessions.remove(id)?.listener?.onResult(BridgeResults.success(DownloadResult(id, state.moduleNames())))
            SplitInstallSessionStatus.FAILED ->
                sessions.remove(id)?.listener?.onResult(BridgeResults.error("Install failed: ${state.errorCode()}"))
            SplitInstallSessionStatus.CANCELED ->
                sessions.remove(id)?.listener?.onResult(BridgeResults.error("Install cancelled"))
        }
    }

    /**
     * Play's status code is passed on unchanged.
     */
    private fun sessionStatus(state: SplitInstallSessionState) = DownloadSessionStatus(
        state.sessionId(), state.status(), state.moduleNames(), state.bytesDownloaded(), state.totalBytesToDownload())

    /**
     * The installed check comes first, so a module Play has already removed reads 0 even if it is
     * still in uninstalling. With installed {a, b} and uninstalling {b}, the names [a, b, c] give
     * 1, 2, 0.
     */
    private fun moduleStatuses(moduleNames: List<String>): List<ModuleStatus> {
        val installed = manager.installedModules
        return moduleNames.map {
            ModuleStatus(it, if (it !in installed) 0 else if (it in uninstalling) 2 else 1)
        }
    }

    /**
     * Any failure to open the asset counts as missing. The bundle "home" is looked for as the
     * asset "home.bundle" and reads 5 when found.
     */
    private fun bundleStatus(bundleName: String): RNBundleStatusResult {
        val there = runCatching { context().assets.open("$bundleName.bundle").close() }.isSuccess
        return RNBundleStatusResult(bundleName, if (there) SplitInstallSessionStatus.INSTALLED else 0)
    }

    /**
     * True only when every named module is installed, so an empty list answers true.
     */
    override fun checkInstallStatus(modules: List<String>, callback: DynamicFeaturesProvider.StatusCallback) {
        callback.onStatus(manager.installedModules.containsAll(modules))
    }

    /** Asks Play to install the modules that are not there when it suits the device. */
    override fun initDFModules(modules: List<String>, callback: ModuleStatusCallback) {
        // The installed modules are dropped while the order is kept: [a, b, c] with b installed
        // leaves [a, c].
        val missing = modules - manager.installedModules
        if (missing.isEmpty()) {
            callback.onResult(BridgeResults.success())
            return
        }
        // Success means Play accepted the request, not that the modules are installed yet.
        manager.deferredInstall(missing)
            .addOnSuccessListener { callback.onResult(BridgeResults.success()) }
            .addOnFailureListener { callback.onResult(BridgeResults.error(it.message)) }
    }

    override fun cancelInstall(moduleNames: List<String>, listener: CancelInstallListener) {
        // Only one session is cancelled, the first non-final one found that shares any module with
        // the request. Sessions never reported through onState are not found.
        val session = states.values.firstOrNull { state ->
            !state.hasTerminalStatus() && state.moduleNames().any { it in moduleNames }
        }
        if (session == null) {
            listener.onResult(BridgeResults.error("No install to cancel"))
            return
        }
        manager.cancelInstall(session.sessionId())
            .addOnSuccessListener { listener.onResult(BridgeResults.success()) }
            .addOnFailureListener { listener.onResult(BridgeResults.error(it.message)) }
    }

    override fun getModuleStatus(moduleNames: List<String>, listener: DFModuleStatusListener) {
        listener.onResult(BridgeResults.success(DFModuleStatus(moduleStatuses(moduleNames))))
    }

    override fun deferredUninstall(moduleNames: List<String>, listener: DeferredUninstallListener) {
        // Play's acceptance is required before the modules are marked in uninstalling; a failure
        // leaves them unmarked.
        manager.deferredUninstall(moduleNames)
            .addOnSuccessListener {
                uninstalling += moduleNames
                listener.onResult(BridgeResults.success())
            }
            .addOnFailureListener { listener.onResult(BridgeResults.error(it.message)) }
    }

    override fun downloadModules(
        moduleNames: List<String>,
        autoConfirmLevel: Int?,
        priority: Int?,
        listener: DownloadModulesListener,
        sessionListener: DownloadSessionListener,
    ) {
        // Already installed, including an empty list: both listeners are answered at once with
        // session id 0 and zero bytes, sessionListener first.
        if (manager.installedModules.containsAll(moduleNames)) {
            val installed = SplitInstallSessionStatus.INSTALLED
            sessionListener.onResult(BridgeResults.success(DownloadSessionStatus(0, installed, moduleNames, 0, 0)))
            listener.onResult(BridgeResults.success(DownloadResult(0, moduleNames)))
            return
        }
        val request = SplitInstallRequest.newBuilder().apply { moduleNames.forEach { addModule(it) } }.build()
        // Play may report states of the new session before this success listener runs. onState has
        // stored them, and the replay below hands the latest one on, a final one included.
        manager.startInstall(request)
            .addOnSuccessListener { id ->
                sessions[id] = Session(listener, sessionListener)
                // A state that came before the session was known.
                states[id]?.let { onState(it) }
            }
            .addOnFailureListener { listener.onResult(BridgeResults.error(it.message)) }
    }

    override fun showConfirmationDialog(activity: Activity, sessionId: Int) {
        // Nothing happens, and nothing is answered, unless a state for this session was recorded.
        states[sessionId]?.let { manager.startConfirmationDialogForResult(it, activity, CONFIRMATION_REQUEST_CODE) }
    }

    override fun downloadModulesAndRNBundles(
        moduleNames: List<String>,
        rnBundleNames: List<String>,
        autoConfirmLevel: Int?,
        priority: Int?,
        listener: DownloadStatusListener,
        combinedListener: CombinedDownloadListener,
        sessionListener: DownloadSessionListener,
        rnListener: RNDownloadListener,
    ) {
        // A missing bundle ends the call with an error on listener, and no module download starts.
        // Otherwise rnListener hears each bundle before the modules are requested.
        downloadRNBundles(rnBundleNames, autoConfirmLevel, priority, { bundles ->
            if (bundles.code != ResultCode.SUCCESS.value) {
                listener.onResult(BridgeResults.error(bundles.message))
                return@downloadRNBundles
            }
            downloadModules(moduleNames, autoConfirmLevel, priority, { modules ->
                val result = modules.data
                listener.onResult(
                    if (result == null) BridgeResults.error(modules.message)
                    else BridgeResults.success(DownloadStatus(result.sessionId, moduleNames, rnBundleNames)))
            }, { session ->
                sessionListener.onResult(session)
                // Each module session state is also sent as a combined status carrying both name
                // lists.
                session.data?.let {
                    combinedListener.onResult(BridgeResults.success(CombinedDownloadStatus(
                        it.sessionId, it.status, moduleNames, rnBundleNames, it.bytesDownloaded, it.totalBytesToDownload)))
                }
            })
        }, rnListener)
    }

    /** The bundles come with the app: each is there at once, or the download fails. */
    override fun downloadRNBundles(
        rnBundleNames: List<String>,
        autoConfirmLevel: Int?,
        priority: Int?,
        listener: RNBundlesListener,
        rnListener: RNDownloadListener,
    ) {
        // All missing bundles are named at once: ["a", "b"] with b absent answers "No such bundle:
        // b", and rnListener hears nothing.
        val missing = rnBundleNames.filter { bundleStatus(it).status == 0 }
        if (missing.isNotEmpty()) {
            listener.onResult(BridgeResults.error("No such bundle: ${missing.joinToString()}"))
            return
        }
        // Each bundle is reported as installed at 100 percent before the final answer.
        rnBundleNames.forEach {
            rnListener.onResult(BridgeResults.success(RNDownloadStatus(it, SplitInstallSessionStatus.INSTALLED, 100)))
        }
        listener.onResult(BridgeResults.success(RNBundlesResult(rnBundleNames)))
    }

    override fun getDFModuleAndRNBundleStatus(
        moduleNames: List<String>,
        rnBundleNames: List<String>,
        listener: DFStatusListener,
    ) {
        listener.onResult(BridgeResults.success(
            DFModuleAndRNBundleStatus(moduleStatuses(moduleNames), rnBundleNames.map { bundleStatus(it) })))
    }

    override fun getDownloadSessionStatus(sessionId: Int, listener: DownloadSessionListener) {
        // Play is asked directly rather than the recorded states, so this also works for sessions
        // that onState never saw; states is not updated.
        manager.getSessionState(sessionId)
            .addOnSuccessListener { listener.onResult(BridgeResults.success(sessionStatus(it))) }
            .addOnFailureListener { listener.onResult(BridgeResults.error(it.message)) }
    }

    override fun getRNBundleStatus(bundleName: String, listener: RNBundleStatusListener) {
        listener.onResult(BridgeResults.success(bundleStatus(bundleName)))
    }

    companion object {
        /** The request code of Play's confirmation screen: a guess. */
        const val CONFIRMATION_REQUEST_CODE = 1
    }
}
