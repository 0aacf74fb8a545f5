/*
 * Describes one loaded JS bundle: its asset, name, version, source paths and module-cache flag,
 * plus a mutable md5 and instant module list. Equality and hashing use only the six constructor
 * values, so md5 and instantModuleList never affect comparisons. Shared JS context grouping comes
 * from a process-wide map built once from the dre_jscontext_group runtime config. isShareJSContext
 * and getJSContextGroupName combine that map with the asset's flag and the current Hermes mode,
 * and getBundleInfo, which toString also uses, reports all of this as text.
 */
package com.dalveren.leego.packagemanager.model

import com.google.gson.JsonElement
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.DREHermesAdapter
import java.util.concurrent.ConcurrentHashMap

// 如果新增字段，请修改equals方法和getBundleInfo
data class DREBundleInfo(
        val dreAsset: DREAsset?,
        val bundleName: String,
        val versionCode: Int,
        val jsSourcePath: String,
        val jsRootPath: String,
        val enableModuleCache: Boolean) {

    var md5 = ""
    var instantModuleList: List<String>? = ArrayList()

    /**
     * Reads the Hermes flags and the group map at call time, so the text can differ between calls
     * on the same instance.
     */
    fun getBundleInfo(): String {
        return  "moduleName:$bundleName" + "\n" +
                "PFB:${dreAsset?.pfb}" +  "\n" +
                "versionCode:${versionCode}" +  "\n" +
                "jsSourcePath:$jsSourcePath" +  "\n" +
                "md5:$md5" + "\n" +
                "enableModuleCache:$enableModuleCache" + "\n" +
                "isEnableNewHermes:${DREHermesAdapter.isEnableNewHermes}" + "\n" +
                "isHermes:${DREHermesAdapter.isHermes}" + "\n" +
                "enableModuleCache:$enableModuleCache" + "\n" +
                "isDebug: ${dreAsset?.isDebug}, supportShareJSContext: ${supportShareJSContext()}, isShareJSContext: ${isShareJSContext()}, jscontextGroup: ${getJSContextGroupName()}"
    }

    fun getJSContextGroupName(): String {
        return if (isShareJSContext()) {
            // Example: with bundleName "a" mapped to group "g1", the result is "g1_shared", so
            // every bundle in the same group gets the same name.
            val result = jscontextGroup[bundleName]?.let { "${it}_shared" } ?: bundleName
            result
        } else {
            bundleName
        }
    }

    fun isShareJSContext(): Boolean {
        // All three must hold: the asset supports sharing, either Hermes mode is on, and the
        // bundle maps to a non-empty group name.
        return supportShareJSContext() && (DREHermesAdapter.isHermes || DREHermesAdapter.isEnableNewHermes) && (jscontextGroup[bundleName]?.length ?: 0) > 0
    }

    private fun supportShareJSContext(): Boolean {
        return dreAsset?.supportShareJSContext == true
    }

    override fun hashCode(): Int {
        // A null dreAsset hashes to 0; the fields mirror equals, so equal instances hash alike.
        var result  = dreAsset.hashCode()
        result = 31 * result + bundleName.hashCode()
        result = 31 * result + versionCode
        result = 31 * result + jsSourcePath.hashCode()
        result = 31 * result + jsRootPath.hashCode()
        result = 31 * result + if (enableModuleCache) 1 else 0
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DREBundleInfo) {
            return false
        }
        if (dreAsset != other.dreAsset) {
            return false
        }
        if (bundleName != other.bundleName) {
            return false
        }
        if (versionCode != other.versionCode) {
            return false
        }
        if (jsSourcePath != other.jsSourcePath) {
            return false
        }
        if (jsRootPath != other.jsRootPath) {
            return false
        }
        return enableModuleCache == other.enableModuleCache
    }

    override fun toString(): String {
        return getBundleInfo()
    }

    companion object {
        val CONFIG_KEY = "dre_jscontext_group"
        /**
         * Built on first access and never rebuilt, so later config changes are not seen by this
         * process. A config of {"groups": {"g1": ["a", "b"]}} is inverted to a→g1 and b→g1, and a
         * bundle listed in two groups keeps the last group read.
         */
        val jscontextGroup: Map<String, String> by lazy {
            //initialize map
            val localMap = ConcurrentHashMap<String, String>()
            try {
                // get json from toggle
                DRERuntimeSwitch.getConfig(CONFIG_KEY).takeIf { it?.isNotBlank() == true }?.let {
                    // convert to json
                    val json = DREAssetManager.gson.fromJson(it, JsonElement::class.java)
                    // traverse groups
                    json?.asJsonObject?.get("groups")?.asJsonObject?.entrySet()?.map { (groupName, value) ->
                        value.asJsonArray.forEach { item ->
                            localMap[item.asString] = groupName
                        }
                    }
                }
            } catch (e: Exception) {
                // Parse errors are logged, not thrown; entries added before the failure stay, and
                // a blank or missing config yields an empty map.
                LogUtils.ex("DREAssetManager", e)
            }
            localMap
        }
    }

}
