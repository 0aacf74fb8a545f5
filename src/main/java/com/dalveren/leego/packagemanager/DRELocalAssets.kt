/*
 * Keeps, per module, the highest available version code and that version's asset record in an MMKV
 * store that init must open first. Before init, every read gives null, false or empty, and every
 * write does nothing. The version map is stored as one JSON value under MODULES_KEY, and each
 * asset as JSON under its module name. loadLocalHighestAvailableAssets rebuilds both in-memory
 * maps from storage. Updates only move versions upward, and rollbacks remove an entry only when
 * its version matches. The nested debug class uses the same store under separate keys.
 */
package com.dalveren.leego.packagemanager

import com.google.gson.reflect.TypeToken
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.packagemanager.util.isAssetMatchWithEngineToggle
import com.tencent.mmkv.MMKV

object DRELocalAssets {

    private const val TAG = "DRELocalAssets"
    private const val MODULES_KEY = "dre_modules"

    /**
     * Null until init; every access uses a safe call.
     */
    private var mmkv: MMKV? = null

    /**
     * Module name to highest available version code, mirroring the JSON under MODULES_KEY after a
     * load or update.
     */
    var localModules: MutableMap<String, Int> = LinkedHashMap()

    /**
     * Module name to the asset of the version in localModules; callers change both maps together.
     */
    var localModuleAssets: MutableMap<String, DREAsset> = LinkedHashMap()


    /**
     * Any parse or read exception is logged and gives null, so a corrupt entry is handled like a
     * missing one.
     */
    private fun getLocalAsset(key: String): DREAsset? {
        return try {
            val mKey = mmkv?.decodeString(key) ?: ""
            DREAssetManager.gson.fromJson(mKey, DREAsset::class.java)
        } catch (e: Exception) {
            LogUtils.ex("DREAssetManager", e)
            null
        }
    }

    /**
     * A missing value, a parse failure or a null or non-map result all end in an empty map, never
     * null.
     */
    private fun getLocalHighestAvailableModules(key: String = MODULES_KEY): Map<String, Int> {
        return try {
            val mKey = mmkv?.decodeString(key)
            DREAssetManager.gson.fromJson<Map<String, Int>>(
                mKey,
                object : TypeToken<Map<String, Int>>() {}.type
            ) as? Map<String, Int>
        } catch (e: Exception) {
            LogUtils.ex("DREAssetManager", e)
            null
        } ?: mutableMapOf()
    }

    /**
     * A null asset deletes the key. Writing uses exposedGson when RMS_REVAMP_OPT is set, but
     * getLocalAsset always reads back with gson.
     */
    private fun saveLocalAsset(key: String, asset: DREAsset?) {
        try {
            if (asset == null) {
                mmkv?.remove(key)
            } else {
                val value = if (DREAssetManager.RMS_REVAMP_OPT) {
                    DREAssetManager.exposedGson.toJson(asset)
                } else {
                    DREAssetManager.gson.toJson(asset)
                }
                mmkv?.encode(key, value)
            }
        } catch (e: Exception) {
            LogUtils.ex("DREAssetManager", e)
        }
    }


    /**
     * Rewrites the whole map; callers pass the current in-memory map after each change.
     */
    private fun saveLocalHighestAvailableModules(
        modules: Map<String, Int>,
        key: String = MODULES_KEY
    ) {
        try {
            mmkv?.encode(key, DREAssetManager.gson.toJson(modules))
        } catch (e: Exception) {
            LogUtils.ex("DREAssetManager", e)
        }
    }

    /**
     * 获取本地已安装的模块及其所对应版本
     */
    fun loadLocalHighestAvailableAssets() {
        // Clearing first makes this a full reload from storage, not a merge.
        localModules.clear()
        localModuleAssets.clear()
        // This local copy shadows the field, so the loop can remove from this.localModules without
        // modifying the map it iterates.
        val localModules = getLocalHighestAvailableModules()
        // localModules可能有脏经数据
        var isModuleUpdated = false
        this.localModules.putAll(localModules)
        localModules.entries.forEach {
            var localAsset = getLocalAsset(it.key)
            // An asset that fails the engine toggle check is treated as missing and purged.
            // Example: stored {"a":3,"b":5} with only "a" present and matching gives {"a":3},
            // deletes "b", and rewrites the map once.
            if (localAsset != null && !localAsset.isAssetMatchWithEngineToggle()) {
                localAsset = null
            }
            if (localAsset != null) {
                localModuleAssets[it.key] = localAsset
            } else {
                this.localModules.remove(it.key)
                saveLocalAsset(it.key, null)
                isModuleUpdated = true
            }
        }
        // 更新
        if (isModuleUpdated) {
            saveLocalHighestAvailableModules(this.localModules)
        }
        if (AssetDebugUtil.enable) {
            LogUtils.i(
                TAG,
                "loadLocalHighestAvailableAssets, localModules: ${this.localModules}, assets: $localModuleAssets "
            )
        }
    }

    /**
     * 更新版本信息
     */
    fun updateLocalHighestAssetIfNeed(
        asset: DREAsset,
        shouldRollback: Boolean = false,
        allAssetsSuccess: Boolean,
        assetUpdateSuccess: Boolean = true
    ) {
        try {
            // Recorded first, even when this asset is then rolled back or rejected as not newer.
            saveAssetsUpdateSuccess(allAssetsSuccess)

            val originVer = localModules[asset.moduleName]
            if (AssetDebugUtil.enable) {
                LogUtils.i(
                    "DREAssetManager",
                    "updateLocal begin, allAssetsSuccess $allAssetsSuccess, shouldRollback $shouldRollback, assetUpdateSuccess $assetUpdateSuccess, assetDebug ${asset.isDebug}, originVer $originVer"
                )
            }

            // Rollback or failure removes the entry only if the stored version equals this
            // asset's. Example: stored 7, rolling back 7 removes it; stored 8, rolling back 7
            // leaves 8 in place.
            if (shouldRollback || !assetUpdateSuccess) {
                // 需要回滚, 则需要删除引用
                if (originVer != null && originVer == asset.versionCode) {
                    localModules.remove(asset.moduleName)
                    saveLocalHighestAvailableModules(localModules)

                    localModuleAssets.remove(asset.moduleName)
                    saveLocalAsset(asset.moduleName, null)
                    if (AssetDebugUtil.enable) {
                        LogUtils.i("DREAssetManager", "updateLocal, clear asset, ok,  ${asset.assetInfo}")
                    }
                } else {
                    if (AssetDebugUtil.enable) {
                        LogUtils.i("DREAssetManager", "updateLocal, clear asset, no need, originVer not match")
                    }
                }
                return
            }

            // Only a strictly newer version, or a first install, replaces. Example: stored 5 with
            // incoming 5 changes nothing, while incoming 6 stores 6.
            if (originVer == null || originVer < asset.versionCode) {
                if (AssetDebugUtil.enable) {
                    LogUtils.i("DREAssetManager", "updateLocal ok, originVer $originVer, version ${asset.versionCode}, real update ${asset.assetInfo}")
                }
                // 更新可用版本信息
                localModules[asset.moduleName] = asset.versionCode
                saveLocalHighestAvailableModules(localModules)

                // 缓存asset信息
                localModuleAssets[asset.moduleName] = asset
                // After the asset is saved, the config env flag is overwritten.
                saveLocalAsset(asset.moduleName, asset)
                // 更新补丁标记
                saveConfigEnvFlag("")
            }
        } catch (e: Exception) {
            LogUtils.ex("DREAssetManager", e)
        }
    }

    /**
     * Null before init or if the flag was never written.
     */
    fun getConfigEnvFlag(): String? {
        return mmkv?.decodeString("assetConfigEnv")
    }

    /**
     * Must run before any other member reads or writes; it opens the "dre_asset_info" store.
     */
    fun init() {
        mmkv = MMKV.mmkvWithID("dre_asset_info")
    }

    fun isAssetsUpdateSuccess(): Boolean {
        // False when unset or before init.
        return mmkv?.decodeBool("assetsProcessSuccess", false) ?: false
    }

    fun saveAssetsUpdateSuccess(success: Boolean) {
        mmkv?.encode("assetsProcessSuccess", success)
    }

    fun saveConfigEnvFlag(flag: String) {
        mmkv?.encode("assetConfigEnv", flag)
    }

    /**
     * Per-instance debug state that reuses the outer object's storage helpers. Asset keys get a
     * "_debug" suffix and the version map uses its own key, so debug entries never collide with
     * normal ones. Unlike the outer load, it does no engine toggle check.
     */
    class DRELocalAssetsDebug {

        var localModules: MutableMap<String, Int> = LinkedHashMap()

        var localModuleAssets: MutableMap<String, DREAsset> = LinkedHashMap()

        private val MODULES_KEY_DEBUG = "dre_modules_debug"


        private fun getLocalAsset(key: String): DREAsset? {
            // For example, the asset for module "home" is read from "home_debug".
            return DRELocalAssets.getLocalAsset("${key}_debug")
        }

        private fun getLocalHighestAvailableModules(): Map<String, Int> {
            return DRELocalAssets.getLocalHighestAvailableModules(MODULES_KEY_DEBUG)
        }

        private fun saveLocalAsset(key: String, asset: DREAsset?) {
            DRELocalAssets.saveLocalAsset("${key}_debug", asset)
        }

        private fun saveLocalHighestAvailableModules(modules: Map<String, Int>) {
            DRELocalAssets.saveLocalHighestAvailableModules(modules, MODULES_KEY_DEBUG)
        }

        /**
         * 获取本地已安装的模块及其所对应版本
         */
        fun loadLocalAssets() {
            localModules.clear()
            localModuleAssets.clear()
            val localModules = getLocalHighestAvailableModules()
            // localModules可能有脏经数据
            var isModuleUpdated = false
            this.localModules.putAll(localModules)
            // Iterates the stored copy so the field can be pruned safely inside the loop; modules
            // whose asset is missing are dropped.
            localModules.entries.forEach {
                val localAsset = getLocalAsset(key = it.key)
                if (localAsset != null) {
                    localModuleAssets[it.key] = localAsset
                } else {
                    isModuleUpdated = true
                    this.localModules.remove(it.key)
                    saveLocalAsset(it.key, null)
                }
            }
            // 更新
            if (isModuleUpdated) {
                saveLocalHighestAvailableModules(this.localModules)
            }
            if (AssetDebugUtil.enable) {
                LogUtils.i(
                    TAG,
                    "loadLocalAssetsDebug, localModules: ${this.localModules}, assets: $localModuleAssets "
                )
            }
        }

        /**
         * 更新版本信息
         */
        fun updateLocalAsset(asset: DREAsset, assetUpdateSuccess: Boolean = true) {
            try {
                val originVer = this.localModules[asset.moduleName]
                if (AssetDebugUtil.enable) {
                    LogUtils.i(
                        "DREAssetManager",
                        "updateLocalDebug begin, module ${asset.moduleName}, assetUpdateSuccess $assetUpdateSuccess, assetDebug ${asset.isDebug}, originVer $originVer"
                    )
                }

                // On success the asset always replaces the stored one, even when older. Example:
                // stored 9, incoming 4 gives 4.
                if (assetUpdateSuccess) {
                    // 更新可用版本信息
                    this.localModules[asset.moduleName] = asset.versionCode
                    saveLocalHighestAvailableModules(this.localModules)

                    // 缓存asset信息
                    localModuleAssets[asset.moduleName] = asset
                    saveLocalAsset(asset.moduleName, asset)

                    if (AssetDebugUtil.enable) {
                        LogUtils.i(
                            "DREAssetManager",
                            "updateLocalDebug ok, module ${asset.moduleName}, version ${asset.versionCode}"
                        )
                    }
                } else {
                    // On failure the entry is removed only when its version matches, as in the
                    // outer rollback.
                    if (originVer != null && originVer == asset.versionCode) {
                        this.localModules.remove(asset.moduleName)
                        saveLocalHighestAvailableModules(this.localModules)

                        localModuleAssets.remove(asset.moduleName)
                        saveLocalAsset(asset.moduleName, null)
                        if (AssetDebugUtil.enable) {
                            LogUtils.i(
                                "DREAssetManager",
                                "updateLocalDebug, clear asset, ok,  ${asset.assetInfo}"
                            )
                        }
                    } else {
                        if (AssetDebugUtil.enable) {
                            LogUtils.i(
                                "DREAssetManager",
                                "updateLocalDebug, clear asset, no need, originVer not match"
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.ex("DREAssetManager", e)
            }
        }

        /**
         * Removes the module whatever its version, both in memory and in storage.
         */
        fun clearAsset(asset: DREAsset) {
            this.localModules.remove(asset.moduleName)
            localModuleAssets.remove(asset.moduleName)
            saveLocalHighestAvailableModules(this.localModules)
            saveLocalAsset(asset.moduleName, null)
        }
    }
}
