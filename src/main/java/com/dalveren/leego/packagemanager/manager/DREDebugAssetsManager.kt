/*
 * Serves module assets for debug builds from an in-memory map rather than a versioned remote
 * store. startUp loads the locally stored debug assets and keeps those whose manifest parses, and
 * fetchAsset then answers from that map. Version checks, rollback and updates are stubbed out.
 * downloadDebug takes the first config from dreDebugAssetsProvider and downloads and unzips its
 * remote asset, optionally registering a navigation pattern and running the item-card parser. It
 * then marks the asset available, stores it as a debug asset and reports to the caller's listener,
 * while clearDebugAsset removes stored debug assets and empties the map.
 */
package com.dalveren.leego.packagemanager.manager

import android.app.Application
import com.dalveren.leego.adapter.navigateMode.DRENavigatePatternMode
import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider
import com.dalveren.leego.adapter.packagermanager.IItemCardAssetParser
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.DRELocalAssets
import com.dalveren.leego.packagemanager.DownloadUtil
import com.dalveren.leego.packagemanager.FileUtils
import com.dalveren.leego.packagemanager.IDREAssetManager
import com.dalveren.leego.packagemanager.util.DREManifestUtil
import com.dalveren.leego.packagemanager.util.downloadParentPath
import com.dalveren.leego.packagemanager.util.moduleFileName
import com.dalveren.leego.packagemanager.util.modulePath
import com.dalveren.leego.packagemanager.util.setAvailable
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class DREDebugAssetsManager : IDREAssetManager() {

    /**
     * Keyed by module name; filled by loadDebugAssets and by successful downloads, read by both
     * fetchAsset overloads and emptied by clearDebugAsset.
     */
    var preparedAssets: ConcurrentHashMap<String, DREAsset> = ConcurrentHashMap()
    var localDebugAssets: DRELocalAssets.DRELocalAssetsDebug = DRELocalAssets.DRELocalAssetsDebug()
    /**
     * Set only by startUp; downloadDebug dereferences it with !! when an asset uses item cards, so
     * startUp must run before such a download.
     */
    var context: Application? = null
    var dreDebugAssetsProvider: IDREAssetDataProvider? = null
    private var itemCardAssetParser: IItemCardAssetParser? = null

    fun setItemCardAssetParser(itemCardAssetParser: IItemCardAssetParser) {
        this.itemCardAssetParser = itemCardAssetParser
    }

    /**
     * Only assets whose manifest parses are exposed; the others stay in localDebugAssets, but
     * fetchAsset returns null for them.
     */
    private fun loadDebugAssets() {
        localDebugAssets.loadLocalAssets()
        for ((key, value) in localDebugAssets.localModuleAssets) {
            if (DREManifestUtil.parseConfig(value)) {
                preparedAssets[key] = value
            }
        }
    }

    /**
     * matchHostVersion is ignored; lookup is by module name alone.
     */
    override fun fetchAsset(moduleName: String, matchHostVersion: Boolean): DREAsset? {
        return preparedAssets[moduleName]
    }

    override fun fetchAsset(
        moduleName: String,
        matchHostVersion: Boolean,
        callback: (DREAsset?) -> Unit
    ) {
        callback(preparedAssets[moduleName])
    }

    /**
     * Always false, as is isRollback, so callers never start an update or rollback for debug
     * assets.
     */
    override fun hasNewVersion(moduleName: String, versionCode: Int): Boolean {
        return false
    }

    override fun startUp(context: Application) {
        loadDebugAssets()
        this.context = context
    }

    override fun updateLatestAssets(from: String) {

    }

    override fun isRollback(moduleName: String, versionCode: Int): Boolean {
        return false
    }

    /**
     * Only entries flagged isDebug are deleted from local storage, but every entry is dropped from
     * memory, so fetchAsset returns null for all modules until startUp or downloadDebug refills
     * the map.
     */
    fun clearDebugAsset() {
        for ((_, value) in preparedAssets) {
            if (value.isDebug) {
                localDebugAssets.clearAsset(value)
            }
        }
        preparedAssets.clear()
    }

    fun downloadDebug(listener: DownloadUtil.OnDownloadListener) {
        // Only the first config is used; with no provider, an empty list or a null remoteAsset,
        // nothing is downloaded and the listener is never called.
        val config = dreDebugAssetsProvider?.fetchAssets()?.firstOrNull()
        if (config != null) {

            config.remoteAsset?.run {
                DownloadUtil.download(
                    downloadUrl,
                    this.downloadParentPath,
                    "${this.moduleFileName}.zip",
                    object : DownloadUtil.OnDownloadListener {

                        override fun onDownloadSuccess(savePath: String) {
                            // Removes the previously unpacked module before extracting, so files
                            // from an older download do not remain.
                            FileUtils.deleteFile(File(this@run.modulePath))
                            FileUtils.unZipDownloadAsset(this@run)
                            val lockFile = File(this@run.modulePath)
                            lockFile.createNewFile()
                            // The asset is registered only if its manifest parses; otherwise the
                            // caller gets onDownloadFailed and preparedAssets keeps any earlier
                            // entry for the module.
                            when (DREManifestUtil.parseConfig(this@run)) {
                                true -> {

                                    // 更新本地内存data
                                    if (DRERuntimeSwitch.isRuntimeToggleOn("dre_router_optimization_navigate_path")) {
                                        val jsonPath = "${this@run.modulePath}/pattern.json"
                                        val json = FileUtils.getFileContentStr(jsonPath)
                                        DREAssetManager.gson.fromJson(json, DRENavigatePatternMode::class.java)
                                            ?.let {
                                                it.versionCode = this@run.versionCode
                                                // Patterns are kept as a list per module name; each
                                                // successful download appends one more entry tagged
                                                // with this asset's versionCode instead of replacing
                                                // earlier ones.
                                                var list = DREAssetManager.businessPatternMap[this@run.moduleName]
                                                if (list == null) {
                                                    list = ArrayList()
                                                    list.add(it)
                                                    DREAssetManager.businessPatternMap
                                                        .put(this@run.moduleName, list)
                                                } else {
                                                    list.add(it)
                                                }
                                            }
                                    }
                                    if (this@run.useItemCard) {
                                        val parserResult = itemCardAssetParser?.parseItemCardAsset(
                                            context!!,
                                            this@run,
                                            this@run.modulePath
                                        )
                                        // A null result, as when no parser was set, counts as
                                        // success; only an explicit false aborts.
                                        parserResult?.let { result ->
                                            if (!result) {
                                                listener.onDownloadFailed(
                                                    Exception("itemCardAssetParser?.parseItemCardAsset failed")
                                                )
                                                // Returns from onDownloadSuccess, so the asset is
                                                // not marked available, stored or persisted.
                                                return
                                            }

                                        }
                                    }
                                    this@run.setAvailable()
                                    preparedAssets[this@run.moduleName] = this@run
                                    // isDebug is set before updateLocalAsset, so the persisted
                                    // copy carries the flag that clearDebugAsset checks.
                                    this@run.isDebug = true
                                    localDebugAssets.updateLocalAsset(this@run)
                                    listener.onDownloadSuccess(savePath)
                                }
                                else -> {
                                    listener.onDownloadFailed(Exception("ImageManifestUtil.parseConfig failed"))
                                }
                            }


                        }

                        // Progress and transport failures pass straight through to the caller's
                        // listener.
                        override fun onDownloading(progress: Int) {
                            listener.onDownloading(progress)
                        }

                        override fun onDownloadFailed(e: Exception?) {
                            listener.onDownloadFailed(e)
                        }
                    })
            }
        }
    }

    companion object {
        /**
         * Builds a DREAsset from literal defaults, passing dreBuildId in both the first and last
         * positions, with empty strings, false and null for the rest.
         */
        @JvmStatic
        fun createTestAsset(versionCode: Int, engineVersion: String, dreBuildId: String): DREAsset {
            return DREAsset(
                dreBuildId, versionCode, "", "", "", "", false, false, null, false, null,
                engineVersion, dreBuildId
            )
        }
    }
}
