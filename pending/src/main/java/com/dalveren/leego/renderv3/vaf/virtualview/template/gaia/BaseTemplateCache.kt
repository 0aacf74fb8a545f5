/*
 * Gives template caches an MMKV store per store ID, cached in storeMap, along with the isFull,
 * isExpired and preFetchStatus flags that subclasses share. isTemplateExpired records the first
 * bundle name and version it sees in a store and reports expiry once either one changes.
 * shouldCacheModule and the two prefetch switches decide whether a subclass works with the cache
 * at all.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import android.text.TextUtils
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap

abstract class BaseTemplateCache : ITemplateCache {
    val storeMap = ConcurrentHashMap<String, MMKV>()

    var isFull = false

    @Volatile
    var isExpired = false

    val preFetchStatus = ConcurrentHashMap<String, Boolean>()

    /**
     * An empty name or a negative version counts as expired without touching the store. Stored
     * values are never rewritten on a mismatch: with "mePage"/3 stored, every later call with
     * version 4 returns true and leaves isExpired set.
     */
    fun isTemplateExpired(mmkv: MMKV, dreBundleName: String, currentVersionCode: Int): Boolean {
        if (TextUtils.isEmpty(dreBundleName) || currentVersionCode < 0) {
            return true
        }
        val storedDreBundleName: String? =
            mmkv.decodeString("DRE_BUNDLE_NAME_KEY", "")
        val storedVersionCode: Int =
            mmkv.decodeInt("DRE_VERSION_CODE_KEY", -1)
        if (TextUtils.isEmpty(storedDreBundleName) || storedVersionCode == -1) {
            mmkv.encode("DRE_BUNDLE_NAME_KEY", dreBundleName)
            mmkv.encode("DRE_VERSION_CODE_KEY", currentVersionCode)
            return false
        }
        if (storedDreBundleName != dreBundleName || storedVersionCode != currentVersionCode) {
            isExpired = true
            return true
        }
        return false
    }

    fun shouldCacheModule(vafContext: VafContext): Boolean {
        // Past this check isCachedTemplate is true, so enableUnifyTemplate is always true below.
        // Only mePage (with preload enabled) and searchModule return true.
        if (!vafContext.isCachedTemplate) return false
        val dreBundleName: String? = vafContext.dreBundleName
        val enableUnifyTemplate = vafContext.isCachedTemplate
        if (dreBundleName == "mePage" && TemplateCacheManager.enableMePageTemplatePreload) {
            return enableUnifyTemplate
        }
        if (dreBundleName == "searchModule") {
            return enableUnifyTemplate
        }
        return false
    }

    fun enablePrefetchTemplateForSDP(): Boolean {
        return DRERuntimeSwitch.isLifeCycleToggleOn("dre_prefetch_template_sdp")
    }

    fun enablePrefetchTemplateForSRP(): Boolean {
        return DRERuntimeSwitch.isLifeCycleToggleOn("dre_prefetch_template_srp")
    }
}
