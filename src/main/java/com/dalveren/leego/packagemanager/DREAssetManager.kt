/*
 * Keeps the module assets (bundles) of a process-wide singleton current and hands them to callers.
 * startUp starts a dedicated handler thread and posts processConfig to it. processConfig merges
 * remote config, the embedded manifest, local highest-available assets and debug assets, drops
 * rolled-back versions, then parses unpacked assets or starts unzip or download for the rest.
 * Every result lands in waitPreparedDREAssets, and fetchAsset serves an entry only once it is
 * marked preparedCompleted and isAvailable holds. Download and unzip outcomes go through
 * doDownloadSuccess and doDownloadFailed, which notify listeners, while the internal
 * assetUpdateListener counts finished assets in assetCounter. startUp must run first, because
 * assetConfigHandler and context stay null until then and posts made earlier are silently dropped.
 */
package com.dalveren.leego.packagemanager

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.navigateMode.DRENavigatePatternMode
import com.dalveren.leego.adapter.packagermanager.DREErrorManager
import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.IItemCardAssetParser
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import com.dalveren.leego.adapter.packagermanager.model.EmbeddedDREAssetsConfig
import com.dalveren.leego.adapter.tracker.trackDownloadBegin
import com.dalveren.leego.adapter.tracker.trackInstallBegin
import com.dalveren.leego.adapter.tracker.trackInstallCreateLockFileFail
import com.dalveren.leego.adapter.tracker.trackInstallInstallPictureFaile
import com.dalveren.leego.adapter.tracker.trackInstallSuccess
import com.dalveren.leego.adapter.tracker.trackInstallUnZipFail
import com.dalveren.leego.adapter.tracker.trackKeyError
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.packagemanager.manager.DREDebugAssetsManager
import com.dalveren.leego.packagemanager.util.DREManifestUtil
import com.dalveren.leego.packagemanager.util.downloadParentPath
import com.dalveren.leego.packagemanager.util.moduleFileName
import com.dalveren.leego.packagemanager.util.modulePath
import com.dalveren.leego.packagemanager.util.isAssetMatch
import com.dalveren.leego.packagemanager.util.isAssetMatchWithEngineToggle
import com.dalveren.leego.packagemanager.util.isAvailable
import com.dalveren.leego.packagemanager.util.isFileMatch
import com.dalveren.leego.packagemanager.util.needDownload
import com.dalveren.leego.packagemanager.util.setAvailable
import com.dalveren.leego.packagemanager.util.setUsePatchIfNeed
import com.dalveren.leego.tools.ThreadUtils

import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * All state below is shared by every caller of the singleton. Config processing runs on the
 * handler thread, while fetch calls read waitPreparedDREAssets from the caller's thread.
 */
object DREAssetManager : IDREAssetManager() {
    const val TAG = "DREAssetManager"
    const val DEFAULT_BUNDLE_NAME = "searchModule"
    const val DRE_LAST_ASSET_CONFIG = "__DRE_LAST_ASSET_CONFIG__"
    const val TOGGLE_KEY_RMS_REVAMP = "dre_rms_revamp"
    val gson = Gson()
    val exposedGson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    /**
     * The toggle is read once, on first access, so changing it later in the process changes
     * nothing until the process restarts. It selects between the revamp branches used throughout
     * this object.
     */
    val RMS_REVAMP_OPT: Boolean by lazy {
        DRERuntimeSwitch.isRuntimeToggleOn(TOGGLE_KEY_RMS_REVAMP)
    }

    /**
     * Started once by startUp. Its looper runs processConfig passes one after another, so two
     * passes never overlap.
     */
    private val assetConfigProcessHandlerThread: HandlerThread = HandlerThread("DREAssetManager")
    /**
     * Stays null until startUp runs, so every assetConfigHandler?.post made before that is
     * skipped.
     */
    internal var assetConfigHandler: Handler? = null
    /**
     * Guards loadEmbeddedConfig so the embedded manifest is read at most once per process.
     */
    private var hasLoadEmbeddedConfig = false
    /**
     * Filled once from the embedded manifest and reused by every merge after that.
     */
    private var embeddedAssets: MutableList<DREAsset> = Collections.synchronizedList(ArrayList())
    /**
     * Written only by processRollbackInConfig and read by isRollback. Entries are only ever added
     * here, never removed, so a version marked for rollback stays blocked for the rest of the
     * process.
     */
    private val rollbackAssets = ArrayList<DREAsset>()

    /**
     * Error codes passed to onAssetUpdateFailed. Unzip, manifest-parse, item-card and lock-file
     * failures are all reported as CODE_UNZIP_ERROR.
     */
    const val CODE_DOWNLOAD_FAIL = 1
    const val CODE_RENAME_ERROR = 2
    const val CODE_MD5_ERROR = 3
    const val CODE_UNZIP_ERROR = 4
    /**
     * The internal listener handles this code apart from the others: a rolled-back asset counts as
     * finished and is reported to DRELocalAssets as rollback.
     */
    const val CODE_IS_ROLLBACK_ERROR = 5

    /**
     * Injected through setDREAssetDownloader. While it is null, download calls are skipped through
     * the safe call.
     */
    private var assetDownloader: IDREAssetDownloader? = null
    internal var assetsProvider: IDREAssetDataProvider? = null
    internal var itemCardAssetParser: IItemCardAssetParser? = null

    // 已下载或有效（已合并配置与预埋）的Asset
    private var waitPreparedDREAssets: CopyOnWriteArrayList<DREAsset> = CopyOnWriteArrayList()

    // 下载中的asset
    internal val downloadingAssetList: MutableList<DREAsset> = Collections.synchronizedList(ArrayList())

    /**
     * Maps a module name to its parsed pattern.json entries. getBundleAssetPattern keeps at most
     * one entry per versionCode.
     */
    var businessPatternMap: ConcurrentHashMap<String, ArrayList<DRENavigatePatternMode>> = ConcurrentHashMap()

    /**
     * Set only after cleanOtherAsset finishes without an exception, so a pass that throws leaves
     * it false and the next startup pass tries again.
     */
    private var hasCleanExpiredAsset = false

    /**
     * 用于记录尚未处理完成的asset数量
     */
    var assetCounter = AtomicInteger(0)

    /**
     * CCMS 下发的 asset 列表
     */
    private var ccmsAssetList: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * Set by startUp. While it is null, processConfig skips merging and only notifies listeners.
     */
    var context: Application? = null

    /**
     * Registered in startUp. It turns each update result into counter bookkeeping and local-asset
     * records.
     */
    private val assetUpdateListener = object : AssetUpdateListener {
        override fun onAssetUpdateSuccess(asset: DREAsset, updateSuccessParam: AssetUpdateListener.UpdateSuccessParam) {
            if (AssetDebugUtil.enable)
                LogUtils.i(
                    TAG,
                    "onAssetUpdateSuccess, assetCounter $assetCounter, " +
                            " RMS_REVAMP_OPT $RMS_REVAMP_OPT, asset prepared  ${asset.moduleName}_${asset.versionCode}" +
                            ", cost ${System.currentTimeMillis() - asset.timestamp}"
                )
            // Debug assets always count as finished and are recorded only in the debug manager's
            // local store.
            if (asset.isDebug) {
                assetCounter.decrementAndGet()
                getDebugAAssetsManager()?.localDebugAssets?.updateLocalAsset(asset)
            }
            else if (RMS_REVAMP_OPT) {
                assetCounter.decrementAndGet()
                // The third argument is true only when this asset was the last one pending in the
                // pass. Example: counter at 1, decremented to 0, so true is passed.
                DRELocalAssets.updateLocalHighestAssetIfNeed(asset, false, assetCounter.get() == 0)
            }
        }

        override fun onAssetUpdateFailed(asset: DREAsset, errorCode: Int, errorMessage: String) {
            if (AssetDebugUtil.enable)
                LogUtils.i(
                    TAG,
                    "onAssetUpdateFailed, assetCounter $assetCounter," +
                            " RMS_REVAMP_OPT $RMS_REVAMP_OPT, asset  ${asset.moduleName}_${asset.versionCode}" +
                            ", cost ${System.currentTimeMillis() - asset.timestamp}" +
                            ", errorCode $errorCode, errorMessage $errorMessage"
                )
            if (asset.isDebug) {
                assetCounter.decrementAndGet()
                getDebugAAssetsManager()?.localDebugAssets?.updateLocalAsset(asset, false)
            }
            else if (RMS_REVAMP_OPT) {
                // Only a rollback failure decrements the counter. Other failures leave it
                // unchanged and pass false as the last argument, so a failed asset stays counted
                // as pending.
                if (errorCode == CODE_IS_ROLLBACK_ERROR) {
                    assetCounter.decrementAndGet()
                    DRELocalAssets.updateLocalHighestAssetIfNeed(asset, true, assetCounter.get() == 0)
                } else {
                    DRELocalAssets.updateLocalHighestAssetIfNeed(asset, false, assetCounter.get() == 0, false)
                }
            }
        }
    }

    override fun startUp(context: Application) {
        DREAssetManager.context = context
        // Local asset storage is initialised before the first processConfig pass, which reads it
        // on the revamp path.
        DRELocalAssets.init()
            if (hasDebugAssetManager()) {
                getDebugAAssetsManager()?.startUp(context)
            }
            // Registering the listener before the first post ensures the counter bookkeeping sees
            // the results of the first pass.
            addAssetUpdateListener(assetUpdateListener)

        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("DREAssetManager startUp ${Thread.currentThread().name}", null)

        // The null check keeps a second startUp from starting the HandlerThread again, which would
        // throw IllegalThreadStateException.
        if (this.assetConfigHandler == null) {
            this.assetConfigProcessHandlerThread.start()
            this.assetConfigHandler = Handler(assetConfigProcessHandlerThread.looper)
            // An exception that escapes a posted task on the worker thread is flagged as a
            // critical error and reported under the default namespace.
            assetConfigProcessHandlerThread.uncaughtExceptionHandler =
                Thread.UncaughtExceptionHandler { _: Thread?, e: Throwable ->
                    DREErrorManager.criticalError()
                    DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(Exception(e))
                }
        }

        // The startup pass runs with cleanExpired defaulting to true, so stale directories are
        // cleaned only on this path.
        assetConfigHandler?.post {
            processConfig()
        }
    }

    override fun updateLatestAssets(from: String) {
        if (AssetDebugUtil.enable) LogUtils.i(TAG, "updateLatestAssets $from")
        // Later passes run with cleanExpired false, so they never delete directories on disk.
        assetConfigHandler?.post { processConfig(false, from) }
    }

    /**
     * Returns at once: first a debug asset, then the highest available prepared version. On a miss
     * with async true, it posts a lookup with an empty callback only to start the unzip or
     * download, and still returns null.
     */
    override fun fetchAsset(moduleName: String, async: Boolean): DREAsset? {
        if (hasDebugAssetManager()) {
            getDebugAAssetsManager()?.fetchAsset(moduleName)?.let { return it }
        }
        val prepared = getPreparedDREAssets(moduleName)
        if (prepared != null) {
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.logInfo("DREAssetManager fetchAsset ${prepared.assetInfo}", null)
            return prepared
        }
        if (async) {
            assetConfigHandler?.post {
                callbackAssetOrDownload(moduleName) { }
            }
        }
        return null
    }

    /**
     * The debug manager is asked first. Only when it yields null does the normal path run, with
     * async passed on as the flag for calling back on the UI thread.
     */
    override fun fetchAsset(moduleName: String, async: Boolean, callback: (DREAsset?) -> Unit) {
        if (hasDebugAssetManager()) {
            getDebugAAssetsManager()?.fetchAsset(moduleName, async) {
                if (it != null) {
                    callback(it)
                } else {
                    doFetchAsset(moduleName, async, callback)
                }
            }
        } else {
            doFetchAsset(moduleName, async, callback)
        }
    }

    override fun hasNewVersion(moduleName: String, version: Int): Boolean {
        val preparedDREAssets = getPreparedDREAssets(moduleName)
        // True when a prepared asset exists and its version differs from the caller's, not only
        // when it is higher. Prepared 12 against 10 gives true, and so does 12 against 15. With
        // nothing prepared the result is false.
        return preparedDREAssets?.versionCode?.equals(version)?.not() ?: false
    }

    override fun isRollback(moduleName: String, version: Int): Boolean {
        // Matches on a case-sensitive module name and on the version appearing in the rollback
        // array of any recorded remote asset.
        val rollbackAssetList =
            rollbackAssets.filter { it.moduleName.equals(moduleName, false) && it.rollback?.contains(version) == true }
        return rollbackAssetList.isNotEmpty()
    }

    /**
     * Serves synchronously only when the highest preparedCompleted version is itself available.
     * Otherwise it goes through the handler, where callbackAssetOrDownload returns the highest
     * available version, which may be lower, and starts preparing the newer one.
     */
    internal fun doFetchAsset(moduleName: String, callbackOnUiThread: Boolean, preparedCallback: (DREAsset?) -> Unit) {
        val dreAsset = waitPreparedDREAssets.filter {
            it.moduleName.equals(moduleName, false) && it.preparedCompleted
        }.maxByOrNull { it.versionCode }
        if (dreAsset != null && dreAsset.isAvailable()) {
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.logInfo("DREAssetManager fetchRealAsset ${dreAsset.assetInfo}", null)
            preparedCallback(dreAsset)
        } else {
            assetConfigHandler?.post {
                callbackAssetOrDownload(moduleName) { asset ->
                    DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                        ?.logInfo("DREAssetManager downloadBundle Asset ${dreAsset?.assetInfo}", null)
                    // When this is true, the result is moved to the UI thread, because the lookup
                    // itself runs on the handler thread.
                    if (callbackOnUiThread) {
                        ThreadUtils.runOnUiThread { preparedCallback(asset) }
                    } else {
                        preparedCallback(asset)
                    }
                }
            }
        }
    }

    private fun processConfig(cleanExpired: Boolean = true, from: String = "") {
        // Iterating over a snapshot means listeners added or removed inside a callback do not
        // disturb the loop.
        for (callback in listeners.toList()) {
            callback.onBeginUpdate(from)
        }
        // On the revamp path, an unchanged config environment skips the remote fetch entirely and
        // reuses assets already unpacked locally.
        if (RMS_REVAMP_OPT) {
            val nowConfigMd5 = assetsProvider?.getAssetConfigMd5()
            val nowAppVersion = context?.let { getAppVersionCode(it) }
            val assetsUpdateSuccess = DRELocalAssets.isAssetsUpdateSuccess()
            val configEnvChanged =
                checkAssetConfigEnvChanged(nowConfigMd5, nowAppVersion, assetsUpdateSuccess)
            if (!configEnvChanged) {
                DRELocalAssets.loadLocalHighestAvailableAssets()
                // Local highest assets are appended only when no entry with the same module and
                // version is already waiting.
                for (localAsset in DRELocalAssets.localModuleAssets.values.toList()) {
                    if (waitPreparedDREAssets.none {
                            localAsset.moduleName.equals(it.moduleName, false) && localAsset.versionCode == it.versionCode
                        }) {
                        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                            ?.logInfo("DREAssetManager  ${localAsset.assetInfo} ", null)
                        waitPreparedDREAssets.add(localAsset)
                    }
                }
                // Every waiting entry is counted and parsed again, including entries that were
                // there before this pass. Each success then reaches the listener, which decrements
                // the counter toward zero.
                assetCounter.set(0)
                waitPreparedDREAssets.forEach {
                    assetCounter.incrementAndGet()
                    processPreparedLocalAssets(it)
                }
                for (callback in listeners.toList()) {
                    callback.onProcessConfigDone()
                }
                return
            }
        }
        // Full path, taken when the revamp toggle is off or the environment changed: fetch remote
        // config, then merge it.
        val assetsConfigList = assetsProvider?.fetchAssets()?.toList()
        assetsConfigList?.forEach { asset ->
            for (callback in listeners.toList()) {
                callback.onFetchRemoteConfigSuccess(asset)
            }
        }
        context?.let {
            // Rollback entries are recorded before merging, so the isRollback checks inside
            // mergeAllAsset already see this config's rollback versions.
            processRollbackInConfig(assetsConfigList)
            val mergedLocalDREAssets =
                mergeAllAsset(assetsConfigList, it).filter { asset -> asset.isAssetMatchWithEngineToggle() }
            if (cleanExpired) {
                cleanOtherAsset(mergedLocalDREAssets)
            }
            processWaitPrepared(mergedLocalDREAssets, it)
        }
        for (callback in listeners.toList()) {
            callback.onProcessConfigDone()
        }
    }

    /**
     * 检查 Asset 配置文件所属环境变更
     * 1. 配置文件有变化
     * 2. 升级 App 导致内置配置变化
     * 3. 上次更新出现失败，要重新进行更新
     */
    private fun checkAssetConfigEnvChanged(
        assetConfigMd5: String?,
        appVersionCode: Int?,
        assetsUpdateSuccess: Boolean
    ): Boolean {
        // A missing md5, a missing app version, or a failed previous update forces a full pass,
        // and the stored flags are left untouched in that case.
        val changed = if (appVersionCode == null || !assetsUpdateSuccess || assetConfigMd5 == null) {
            if (AssetDebugUtil.enable) LogUtils.i(TAG, "checkAssetConfigEnvChanged true, ${assetConfigMd5}_${appVersionCode}_$assetsUpdateSuccess")
            true
        } else {
            // 由 md5+appVersion+updateSuccess+engineType 共同决定是否要更新环境
            val lastEnv = DRELocalAssets.getConfigEnvFlag()
            // Example: md5 m, app version 300 and engine type E give the key "m_300_true_E". The
            // update-success part is always true in this branch.
            val curEnv = "${assetConfigMd5}_${appVersionCode}_${assetsUpdateSuccess}_${DREHermesAdapter.getJSEngineType()}"
            // The new key is saved and the success flag is cleared before the pass runs. If
            // nothing sets the success flag again after this pass, the next call takes the full
            // path.
            DRELocalAssets.saveConfigEnvFlag(curEnv)
            DRELocalAssets.saveAssetsUpdateSuccess(false)
            val envChanged = lastEnv != curEnv
            if (AssetDebugUtil.enable) LogUtils.i(TAG, "checkAssetConfigEnvChanged changed $envChanged, curEnv $curEnv, lastEnv $lastEnv")
            envChanged
        }
        return changed
    }

    /**
     * For each version in a remote asset's rollback array, the remote asset is recorded once, and
     * waiting entries with that module and version are collected for removal. Example: rollback
     * [3,4] records the asset at version 3, then finds it already recorded at version 4.
     */
    private fun processRollbackInConfig(assetsConfigList: List<DREAssetsConfig>?) {
        val expiredAsset = ArrayList<DREAsset>()
        assetsConfigList?.toList()?.forEach { config ->
            config.remoteAsset?.let { remoteAsset ->
                val rollbackArray = remoteAsset.rollback?.toList()
                rollbackArray?.forEach { rollbackVersion ->
                    val shouldRollback = isRollback(remoteAsset.moduleName, rollbackVersion)
                    if (!shouldRollback) {
                        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                            ?.logInfo("DREAssetManager isRollbackAsset ${remoteAsset.assetInfo}", null)
                        rollbackAssets.add(remoteAsset)
                    }
                    expiredAsset.addAll(waitPreparedDREAssets.filter {
                        it.moduleName.equals(remoteAsset.moduleName, false) && it.versionCode == rollbackVersion
                    })
                }
            }
        }
        // Listeners learn that the rollback list is ready before the matching waiting entries are
        // removed.
        for (callback in listeners.toList()) {
            callback.onRollbackListReady()
        }
        expiredAsset.forEach { removePreparedDREAssets(it) }
    }

    /**
     * Handles an asset that is already unpacked on disk. If its manifest fails to parse, it is
     * dropped and reported as failed. Otherwise its pattern is read, it is marked prepared, and
     * listeners are told it was ready locally.
     */
    private fun processPreparedLocalAssets(localAsset: DREAsset) {
        // 解析LocalAsset
        if (!DREManifestUtil.parseConfig(localAsset)) {
            removePreparedDREAssets(localAsset)
            // Failure goes through doDownloadFailed, so an embedded asset also raises a key error.
            doDownloadFailed(localAsset, CODE_UNZIP_ERROR, "ImageManifestUtil.parseConfig failed")
            return
        }
        if (AssetDebugUtil.enable) LogUtils.i(TAG, "preparedLocalAssets ${localAsset.assetInfo}")
        getBundleAssetPattern(localAsset)
        putPreparedDREAssets(localAsset)
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("DREAssetManager processWaitPrepared  ${localAsset.assetInfo} ", null)
        for (callback in listeners.toList()) {
            // 本地已解压，直接回调成功
            callback.onAssetUpdateSuccess(localAsset, AssetUpdateListener.UpdateSuccessParam().also { it.isLocalUnzipReady = true })
        }
    }

    /**
     * 回调当前可用的asset；若存在更高版本且不可用的asset，则开始解压或下载
     */
    internal fun callbackAssetOrDownload(moduleName: String, function: ((DREAsset?) -> Unit)?) {
        // The callback receives the currently available version first, possibly null. A newer
        // version started below is not delivered to this callback, so a later fetch serves it.
        val asset = getPreparedDREAssets(moduleName)
        function?.invoke(asset)
        val dreAsset = waitPreparedDREAssets.filter { it.moduleName.equals(moduleName, false) }.maxByOrNull { it.versionCode }
        // 最新的asset与当前可用的不同，且尚不可用
        if (dreAsset != null && asset != dreAsset && !dreAsset.isAvailable()) {
            // Membership in downloadingAssetList prevents a second unzip or download of the same
            // asset.
            if (isDownloading(dreAsset)) {
                return
            }
            downloadingAssetList.add(dreAsset)
            if (dreAsset.isEmbedded) {
                // The embedded unzip is posted to the handler again instead of running inline, so
                // this lookup returns first.
                context?.let { context -> assetConfigHandler?.post { doUnzipEmbeddedAsset(context, dreAsset) } }
            } else {
                assetDownloader?.download(
                    dreAsset.downloadUrl,
                    dreAsset.downloadParentPath,
                    "${dreAsset.moduleFileName}.zip",
                    dreAsset.downloadMd5,
                    object : IDREAssetDownloader.DownloadCallback {
                        override fun onDownloadSuccess() {
                            doDownloadSuccess(dreAsset)
                        }

                        override fun onDownloadFailed(errorCode: Int, errorMessage: String) {
                            doDownloadFailed(dreAsset, errorCode, errorMessage)
                        }
                    })
            }
        }
    }

    private fun getPreparedDREAssets(moduleName: String): DREAsset? {
        // Picks the highest version that is both marked prepared and available. With no such entry
        // it returns null.
        val prepared = waitPreparedDREAssets.filter {
            return@filter (it.moduleName.equals(moduleName, false) && it.preparedCompleted && it.isAvailable())
        }.maxByOrNull { it.versionCode }

        return prepared
    }

    /**
     * Marks every waiting entry with the same module and version, duplicates included. If none
     * match, nothing changes.
     */
    internal fun putPreparedDREAssets(asset: DREAsset) {
        for (it in waitPreparedDREAssets) {
            if (it.moduleName == asset.moduleName && it.versionCode == asset.versionCode) {
                it.preparedCompleted = true
            }
        }
    }

    /**
     * A null asset is ignored. Only the last matching entry is removed, so duplicates before it
     * stay in the list.
     */
    internal fun removePreparedDREAssets(asset: DREAsset?) {
        if (asset == null)
            return
        val remove = waitPreparedDREAssets.findLast {
                return@findLast it.moduleName == asset.moduleName && it.versionCode == asset.versionCode
            }

        remove?.let{
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.logInfo("DREAssetManager removePreparedDREAssets ${remove.assetInfo}", null)
            waitPreparedDREAssets.remove(remove)
        }

    }

    private fun processWaitPrepared(mergedLocalDREAssets: List<DREAsset>, application: Application) {
        // 合并DREAsset列表(来自服务端下发配置和本地组装)
        mergedLocalDREAssets.forEach {
            // A merged asset is added only when no waiting entry matches it by isAssetMatch, so
            // repeated passes do not pile up duplicates.
            if (!waitPreparedDREAssets.any { mergedAsset -> mergedAsset.isAssetMatch(it) }) {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.logInfo("DREAssetManager processWaitPrepared  add mergedLocalDREAssets ${it.assetInfo} ", null)
                waitPreparedDREAssets.add(it)
            }
        }
        waitPreparedDREAssets.forEach {
            // Download URLs are trimmed in place, and a null URL becomes empty, before any
            // download starts.
            it.url = it.url?.trim() ?: ""
            it.hbc90?.url =
                it.hbc90?.url?.trim() ?: ""
        }
        // Within one module, higher versions come first, embedded before non-embedded at the same
        // version, then the newer createTime. The newest candidate is therefore handled first.
        val sorted = waitPreparedDREAssets.sortedWith(
            compareByDescending<DREAsset> { it.versionCode }
                .thenByDescending { it.isEmbedded }
                .thenByDescending { it.createTime }
        )
        // 每个 process_config 的计数器清零
        assetCounter.set(0)
        // An asset is skipped when the same module already has an available higher version in the
        // waiting list. Example: 7 not yet available and 5 available: both are handled, because 7
        // is not available.
        sorted.forEachIndexed { index, asset ->
            // 1. 如果当前 asset 已有更高版本可用，跳过
            var existAvailableHigherVersionDREAsset: DREAsset?
            if (!RMS_REVAMP_OPT) {
                existAvailableHigherVersionDREAsset =
                    waitPreparedDREAssets.find { it.moduleName == asset.moduleName && it.isAvailable() && asset.versionCode < it.versionCode }
                if (existAvailableHigherVersionDREAsset != null) {
                    return@forEachIndexed
                }
            } else {
                // debug asset与预埋、远端的asset版本无法进行比较，所以加上isDebug的比较决策
                existAvailableHigherVersionDREAsset =
                    waitPreparedDREAssets.find { it.moduleName == asset.moduleName && it.isAvailable() && asset.versionCode < it.versionCode && asset.isDebug == it.isDebug }
                if (existAvailableHigherVersionDREAsset != null) {
                    return@forEachIndexed
                }
            }

            // Counted before the branch below. Each path either decrements again or leaves the
            // decrement to the listener.
            assetCounter.incrementAndGet()
            if (AssetDebugUtil.enable) LogUtils.i(TAG, "sorted.forEach index $index, now assetCounter $assetCounter, ${asset.assetInfo}")

            // 2.内置直接解压
            if (asset.isEmbedded && asset.needDownload()) {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.logInfo("DREAssetManager download isEmbedded ${asset.assetInfo} ", null)
                // Already in flight: undo this pass's increment, because the running job reports
                // its own result.
                if (isDownloading(asset)) {
                    // 正在下载中，不需要处理
                    assetCounter.decrementAndGet()
                } else {
                    downloadingAssetList.add(asset)
                    doUnzipEmbeddedAsset(application, asset)
                }
            }
            else {
                // 3.下载需要下载的线上包，每个模块只下载最新的
                if (asset.needDownload()) {
                    // onAssetUpdateStart fires before the in-flight check, so listeners can get a
                    // start for an asset that is already downloading.
                    for (callback in listeners.toList()) {
                        callback.onAssetUpdateStart(asset)
                    }
                    if (isDownloading(asset)) {
                        // 正在下载中，不需要处理
                        assetCounter.decrementAndGet()
                    } else {
                        downloadingAssetList.add(asset)
                        // Tracking starts before the download call, so a missing downloader still
                        // leaves a begin event.
                        trackDownloadBegin(asset)
                        if (AssetDebugUtil.enable) LogUtils.i(TAG, "download asset ${asset.assetInfo}")
                        assetDownloader?.download(
                            asset.downloadUrl,
                            asset.downloadParentPath,
                            "${asset.moduleFileName}.zip",
                            asset.downloadMd5,
                            object : IDREAssetDownloader.DownloadCallback {
                                override fun onDownloadSuccess() {
                                    doDownloadSuccess(asset)
                                }

                                override fun onDownloadFailed(errorCode: Int, errorMessage: String) {
                                    doDownloadFailed(asset, errorCode, errorMessage)
                                }
                            })
                    }
                } else {
                    // 本地已有，直接解析
                    processPreparedLocalAssets(asset)
                }
            }
        }
    }

    /**
     * 清理不在合并列表中的解压目录及下载文件，只执行一次
     */
    private fun cleanOtherAsset(mergedLocalDREAssets: List<DREAsset>) {
        if (hasCleanExpiredAsset) {
            return
        }
        try {
            // The layout is root/<module dir>/<version dir>. Version directories that no merged
            // asset matches are deleted, while safeMode is always kept.
            val bundleRootDir = File(DREAssetsConstants.bundleUnzipPath())
            if (bundleRootDir.exists()) {
                // 删除解压目录下不在合并列表中的包
                bundleRootDir.listFiles()?.forEach { file ->
                    file.list()?.forEach {
                        if (file.name != "safeMode" && !isInAssetList(file.name, it, mergedLocalDREAssets)) {
                            val deleteFile = File(file, it)
                            if (AssetDebugUtil.enable) LogUtils.i(TAG, "clean asset $deleteFile")
                            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                                ?.logInfo("DREAssetManager deleteFile $deleteFile", null)
                            // The success lock file is deleted before its directory.
                            FileUtils.deleteFile(File(deleteFile, DREAssetsConstants.UNZIP_SUCCESS_LOCK))
                            FileUtils.deleteFile(deleteFile)
                        }
                    }
                    // 移除空文件夹
                    if (file.list()?.isEmpty() == true) {
                        FileUtils.deleteFile(file)
                    }
                }
            }

            if (RMS_REVAMP_OPT) {
                // Under the revamp toggle a downloaded zip is kept only while a matching merged
                // asset exists that is not yet available. Orphaned zips and zips of installed
                // assets are deleted.
                File(DREAssetsConstants.downloadPath()).listFiles()?.forEach { downloadNameDir ->
                    if (downloadNameDir.name != "safeMode") {
                        downloadNameDir.listFiles()?.forEach { downloadVersionFile ->
                            val inAssetList = mergedLocalDREAssets.find {
                                    // Version directory names are parsed with toInt. A non-numeric
                                    // name throws NumberFormatException, which aborts cleanup
                                    // through the catch below and leaves the run-once flag unset.
                                    it.isFileMatch(downloadNameDir.name, downloadVersionFile.name.toInt())
                                }

                            if (inAssetList == null || inAssetList.isAvailable()) {
                                FileUtils.deleteFile(downloadVersionFile)
                                if (AssetDebugUtil.enable) LogUtils.i(TAG, "clean asset download zip $downloadVersionFile")
                            }
                        }
                        // 移除空文件夹
                        if (downloadNameDir.list()?.isEmpty() == true) {
                            FileUtils.deleteFile(downloadNameDir)
                            if (AssetDebugUtil.enable) LogUtils.i(TAG, "clean asset download dir $downloadNameDir")
                        }
                    }
                }
            } else {
                // Without the revamp toggle every download directory except safeMode is deleted,
                // whatever it contains.
                File(DREAssetsConstants.downloadPath()).listFiles()?.forEach { downloadNameDir ->
                    if (downloadNameDir.name != "safeMode") {
                        FileUtils.deleteFile(downloadNameDir)
                    }
                }
            }

            // Reached only when no exception occurred, so a failed cleanup is tried again on the
            // next startup pass.
            hasCleanExpiredAsset = true
        } catch (e: Exception) {
            //异常上报
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.logInfo("DREAssetManager deleteFile fail", null)
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        }

    }

    private fun isInAssetList(
        moduleNameLeaf: String,
        moduleVersion: String,
        mergedLocalDREAssets: List<DREAsset>
    ): Boolean {
        // The version directory name must parse as an integer. Otherwise toInt throws, and the
        // exception reaches cleanOtherAsset's catch.
        val isInList = mergedLocalDREAssets.any {
            return@any it.isFileMatch(moduleNameLeaf, moduleVersion.toInt())
        }

        return isInList
    }

    /**
     * 读取内置的 asset 配置，只加载一次
     */
    private fun loadEmbeddedConfig(application: Application) {
        if (hasLoadEmbeddedConfig) {
            return
        }
        // 读取配置信息
        val configStr =
            FileUtils.getFromAssets(application, DREAssetsConstants.DRE_EMBEDDED_MANIFEST_PATH)
        // If the manifest cannot be read and Gson returns null, no embedded assets are added, yet
        // the flag below is still set, so the read is not attempted again.
        val embeddedConfig = gson.fromJson(configStr, EmbeddedDREAssetsConfig::class.java)
        embeddedConfig?.embeddedAssets?.forEach {
            this.embeddedAssets.add(it)
            // The patch decision is taken per asset as it is loaded.
            it.setUsePatchIfNeed()
        }
        hasLoadEmbeddedConfig = true
    }

    private fun mergeAllAsset(
        assetsConfigList: List<DREAssetsConfig>?,
        application: Application
    ): List<DREAsset> {
        // The embedded manifest is loaded lazily on the first merge, which needs the Application
        // to open the APK assets.
        this.loadEmbeddedConfig(application)
        // 1.获取远程配置文件
        val remoteDREAssets: MutableList<DREAsset> = mutableListOf()
        assetsConfigList?.forEach {
            val remoteAsset = it.remoteAsset
            if (remoteAsset != null) {
                remoteDREAssets.add(remoteAsset)
                remoteAsset.setUsePatchIfNeed()
            }
        }

        // Without the revamp toggle and with no remote assets, the shared embedded list itself is
        // returned, and debug assets are not merged.
        if (!RMS_REVAMP_OPT && remoteDREAssets.isEmpty()) {
            return this.embeddedAssets
        }

        // 2.合并预埋和配置
        val mergedLocalDREAssets = mutableListOf<DREAsset>()

        // The order of adds is debug, local highest, embedded, remote. The de-duplication checks
        // below depend on what earlier steps already added.
        if (hasDebugAssetManager()) {
            getDebugAAssetsManager()?.localDebugAssets?.localModuleAssets?.forEach {
                mergedLocalDREAssets.add(it.value)
            }
        }

        if (RMS_REVAMP_OPT) {
            DRELocalAssets.loadLocalHighestAvailableAssets()
            DRELocalAssets.localModuleAssets.forEach {
                // Local assets whose version is marked for rollback are left out of the merge.
                if (!isRollback(it.value.moduleName, it.value.versionCode)) {
                    mergedLocalDREAssets.add(it.value)
                } else {
                    DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                        ?.logInfo("DREAssetManager mergeLocalAsset isRollback ${it.value.assetInfo}", null)
                }
            }
        }

        embeddedAssets.toList().forEach { embeddedAsset ->
            if (!isRollback(embeddedAsset.moduleName, embeddedAsset.versionCode)) {
                if (RMS_REVAMP_OPT) {
                    // 如果已有同模块相同或更高版本，无需加入预埋
                    if (mergedLocalDREAssets.find {
                            it.moduleName == embeddedAsset.moduleName && it.versionCode >= embeddedAsset.versionCode
                        } == null) {
                        mergedLocalDREAssets.add(embeddedAsset)
                    }
                } else {
                    mergedLocalDREAssets.add(embeddedAsset)
                }
            } else {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.logInfo("DREAssetManager mergeEmbeddedAsset isRollback ${embeddedAsset.assetInfo}", null)
            }
        }
        remoteDREAssets.forEach { remoteAsset ->
            if (!isRollback(remoteAsset.moduleName, remoteAsset.versionCode)) {
                // miniFeed 版本9及以下不使用
                if (remoteAsset.moduleName != "miniFeed" || remoteAsset.versionCode > 9) {
                    // A remote asset is left out only on an exact module-and-version match, so
                    // lower remote versions can still be added next to higher local ones.
                    if (mergedLocalDREAssets.find { it.moduleName == remoteAsset.moduleName && remoteAsset.versionCode == it.versionCode } == null) {
                        mergedLocalDREAssets.add(remoteAsset)
                    }
                }
            } else {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.logInfo("DREAssetManager remoteAsset isRollback ${remoteAsset.assetInfo}", null)
            }
        }
        return mergedLocalDREAssets
    }

    // region AssetUpdateListener Helpers
    /**
     * 下载失败的回调处理
     */
    internal fun doDownloadFailed(asset: DREAsset, errorCode: Int, errorMessage: String) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("DREAssetManager doDownloadFailed $errorMessage ${asset.assetInfo}", null)
        // The asset leaves the in-flight list before listeners run, so a listener or a later
        // lookup can start it again.
        downloadingAssetList.remove(asset)

        for (callback in listeners.toList()) {
            callback.onAssetUpdateFailed(asset, errorCode, errorMessage)
        }
        // 内置组装异常上报
        if (asset.isEmbedded) {
            // Only failures of embedded assets raise a key error here. Remote failures are
            // reported to listeners only.
            trackKeyError(80001, "Failed to process the built-in package $errorMessage", null, asset)
        }
    }

    /**
     * 下载成功的回调处理
     */
    internal fun doDownloadSuccess(asset: DREAsset) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("DREAssetManager doDownloadSuccess ${asset.assetInfo} ", null)
        // Cleared before any check, so every exit below leaves the asset free to be tried again.
        downloadingAssetList.remove(asset)
        // A version rolled back while it was downloading is reported as a rollback failure and
        // never unpacked.
        val shouldRollback = isRollback(asset.moduleName, asset.versionCode)
        // shouldRollback asset
        if (shouldRollback) {
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.logInfo("DREAssetManager doDownloadSuccess shouldRollback ${asset.assetInfo}", null)
            for (callback in listeners.toList()) {
                callback.onAssetUpdateFailed(asset, CODE_IS_ROLLBACK_ERROR, "is rollback")
            }
            return
        }
        trackInstallBegin(asset)
        // An unzip failure is reported but does not remove the waiting entry. A manifest-parse
        // failure below does remove it.
        if (!FileUtils.unZipDownloadAsset(asset)) {
            for (callback in listeners.toList()) {
                callback.onAssetUpdateFailed(asset, CODE_UNZIP_ERROR, "unzip failed")
            }
            trackInstallUnZipFail(asset)
            return
        }

        if (!DREManifestUtil.parseConfig(asset)) {
            removePreparedDREAssets(asset)

            for (callback in listeners.toList()) {
                callback.onAssetUpdateFailed(asset, CODE_UNZIP_ERROR, "ImageManifestUtil.parseConfig failed")
            }
            trackInstallInstallPictureFaile(asset)
            return
        }

        if (ToggleManager.enableItemCard) {
            var processResult = false
            var downLoadReason = ""
            try {
                // Passes when the asset does not use item cards. Otherwise the parser's result
                // decides, and a null context or null parser counts as failure.
                processResult = !asset.useItemCard || context?.let{ it ->
                    itemCardAssetParser?.parseItemCardAsset(it, asset, asset.modulePath)
                } ?: false
            } catch (t: Throwable) {
                // A thrown parser error becomes the failure message. With no thrown error the
                // message stays empty.
                downLoadReason = t.message ?: "EmbeddedAsset asset.itemCardUsageMap exception"
            }
            if (!processResult) {
                removePreparedDREAssets(asset)
                // This failure goes through doDownloadFailed, unlike the other checks, so embedded
                // assets also raise a key error here.
                doDownloadFailed(asset, CODE_UNZIP_ERROR, downLoadReason)
                return
            }
        }

        // setAvailable's result decides the outcome, and false is reported as CODE_UNZIP_ERROR
        // with a lock-file tracking event.
        val unzipSuccessLock = asset.setAvailable()
        if (!unzipSuccessLock) {
            for (callback in listeners.toList()) {
                callback.onAssetUpdateFailed(
                    asset,
                    CODE_UNZIP_ERROR,
                    "setAvailable failed"
                )
            }
            trackInstallCreateLockFileFail(asset)
            return
        }

        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("DREAssetManager put download PreparedDREAssets ${asset.assetInfo} ", null)

        getBundleAssetPattern(asset)
        // Marking the entry prepared after it has become available is what lets
        // getPreparedDREAssets start returning it.
        putPreparedDREAssets(asset)
        for (callback in listeners.toList()) {
            callback.onAssetUpdateSuccess(asset)
        }
        // 更新成功上报
        trackInstallSuccess(asset)
    }

    private fun doUnzipEmbeddedAsset(application: Application, asset: DREAsset) {
        LogUtils.d(
            "DREAssetManager",
            "doUnzipEmbeddedAsset   ${asset.assetInfo}"
        )
        // The result arrives through DoUnzipEmbeddedAssetListener rather than a return value.
        FileUtils.unzipEmbeddedAsset(application, asset, DoUnzipEmbeddedAssetListener(asset, application))
    }

    /**
     * 读取模块的 pattern.json 并记录到 businessPatternMap
     */
    internal fun getBundleAssetPattern(asset: DREAsset) {
        try {
            // Patterns are read only while this runtime toggle is on. Otherwise businessPatternMap
            // is left unchanged.
            if (DRERuntimeSwitch.isRuntimeToggleOn("dre_router_optimization_navigate_path")) {
                val modulePath = asset.modulePath

                val patternMode: DRENavigatePatternMode? = this.gson.fromJson(
                    FileUtils.getFileContentStr("$modulePath/pattern.json"),
                    DRENavigatePatternMode::class.java
                )
                if (patternMode != null) {
                    // The stored version comes from the asset, whatever pattern.json contains.
                    patternMode.versionCode = asset.versionCode
                    val list = businessPatternMap.getOrPut(asset.moduleName) { ArrayList() }
                    // The lock on the per-module list makes the check and the add one step, so two
                    // threads cannot both add the same version.
                    synchronized(list) {
                        if (list.none { it.versionCode == patternMode.versionCode }) {
                            list.add(patternMode)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any read or parse error is reported and ignored, so a bad pattern.json never fails
            // the asset update.
            ExceptionReporter.report(e)
        }
    }

    fun addAssetUpdateListener(listener: AssetUpdateListener) {
        listeners.add(listener)
    }

    fun removeAssetUpdateListener(listener: AssetUpdateListener): Boolean {
        return listeners.remove(listener)
    }
    // endregion

    fun hasDebugAssetManager(): Boolean {
        // The call has a side effect: it may create the debug manager, as getDebugAAssetsManager
        // does.
        return getDebugAAssetsManager() != null
    }

    /**
     * @return 是否有正在下载的asset
     */
    fun hasDownloadAsset(): Boolean {
        // Reports whether any unzip or download is still in flight, judged by
        // downloadingAssetList.
        return downloadingAssetList.isNotEmpty()
    }

    fun getShallowCopyAssets(): List<DREAsset> {
        // Returns a new list holding the same asset objects, so changes to those assets show up in
        // the live entries.
        return waitPreparedDREAssets.toList()
    }

    fun setDREAssetDataProvider(provider: IDREAssetDataProvider) {
        this.assetsProvider = provider
    }

    fun setDREAssetDownloader(downloader: IDREAssetDownloader) {
        this.assetDownloader = downloader
    }

    fun setItemCardAssetParser(itemCardAssetParser: IItemCardAssetParser) {
        this.itemCardAssetParser = itemCardAssetParser
    }

    fun getAppVersionCode(context: Context): Int? {
        return try {
            val packageManager = context.packageManager
            val pi = packageManager.getPackageInfo(context.packageName, 0)
            // A null package info gives -1. An unknown package gives null, and
            // checkAssetConfigEnvChanged then forces a full pass.
            pi?.versionCode ?: -1
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    private var debugAAssetsManager: DREDebugAssetsManager? = null
    fun getDebugAAssetsManager(): DREDebugAssetsManager? {
        // The debug manager is created lazily on first use, and never while
        // AssetDebugUtil.forPublic is true, where this always returns null.
        if (debugAAssetsManager == null && !AssetDebugUtil.forPublic) {
            debugAAssetsManager = DREDebugAssetsManager()
        }
        return debugAAssetsManager
    }

    private fun isDownloading(asset: DREAsset): Boolean {
        // Membership is decided by DREAsset equality through contains.
        return downloadingAssetList.contains(asset)
    }

    fun ccmsHasAsset(assetName: String?): Boolean {
        return try {
            // A null or empty name is never treated as present.
            if (TextUtils.isEmpty(assetName)) {
                false
            } else {
                ccmsAssetList.contains(assetName)
            }
        } catch (e: Exception) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
            false
        }
    }

    fun updateCCMSAssetList(ccmsList: List<String>?) {
        try {
            // The list is cleared, then refilled from the argument, so a null argument leaves it
            // empty.
            ccmsAssetList.clear()
            ccmsList?.let { ccmsAssetList.addAll(it) }
        } catch (e: Exception) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        }
    }

}
