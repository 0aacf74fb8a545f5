/*
 * Creates and tracks at most one DREPreloader per bundle name, and skips bundles whose engine
 * already exists in DREEnginePool. preload() checks a feature toggle, the bundle name, existing
 * registration and the asset before creating one. preloadSDPTemplateIfNeeded() reuses the
 * "searchModule" preloader. remove() forgets a bundle so it can be preloaded again.
 */
package com.dalveren.leego

import android.content.Context
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.pool.DREEnginePool
import java.util.concurrent.ConcurrentHashMap

object PreloadManager {
    const val TAG = "PreloadManager"

    interface PreloaderCreator {
        fun create(context: Context?, bundleName: String): DREPreloader
    }

    /**
     * The default creator builds DREPreloader directly; setPreloaderCreator swaps in another
     * factory for later creations.
     */
    private var preloaderCreator: PreloaderCreator = object : PreloaderCreator {
        override fun create(context: Context?, bundleName: String): DREPreloader {
            return DREPreloader(context, bundleName)
        }
    }
    private val preloaderMap: MutableMap<String, DREPreloader> = ConcurrentHashMap()

    @JvmStatic
    fun createDREPreloaderIfNeeded(context: Context?, bundleName: String): DREPreloader? {
        val existingDREEngine = DREEnginePool.getExistingDREEngine(bundleName, false)
        if (existingDREEngine != null) {
            return null
        }
        synchronized(this) {
            val preloader = preloaderMap[bundleName]
            if (preloader != null) {
                return null
            } else {
                val creator = preloaderCreator
                val newPreloader = creator.create(context, bundleName)
                preloaderMap.put(bundleName, newPreloader)
                return newPreloader
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun remove(bundleName: String) {
        val preloader = preloaderMap.get(bundleName)
        if (preloader != null) {
            preloaderMap.remove(bundleName)
        }
    }

    /**
     * A missing toggle adapter lets preloading proceed. This containsKey check is not locked, but
     * createDREPreloaderIfNeeded checks again under the lock.
     */
    fun preload(bundleName: String) {
        val hmConfig = DREConfigManager.getHummerConfig(bundleName) ?: return
        var toggleAdapter = hmConfig.featureToggleAdapter
        if (toggleAdapter != null && !toggleAdapter.isFeatureOn("android_dre_engine_preload")) {
            return
        }
        if (!("searchModule" == bundleName)) {
            return
        }
        val hasExecutor = preloaderMap.containsKey(bundleName)
        if (hasExecutor) {
            return
        }
        val dreManifest = DREAssetManager.fetchAsset(bundleName) ?: return
        val preloader = createDREPreloaderIfNeeded(DynamicRenderingEngineSDK.appContext, bundleName) ?: return
        preloader.preload(dreManifest)
    }

    /**
     * Returns at once when the home-prefetch switch is on. Otherwise it prefetches only if a
     * "searchModule" preloader is registered.
     */
    fun preloadSDPTemplateIfNeeded() {
        if (enablePrefetchSDPTemplateInHome()) {
            return
        }
        val preloader = preloaderMap.get("searchModule") ?: return
        preloader.prefetchSDPTemplate()
    }

    fun enablePrefetchSDPTemplateInHome() = DRERuntimeSwitch.isLifeCycleToggleOn("dre_prefetch_template_sdp_in_home")

    fun setPreloaderCreator(creator: PreloaderCreator) {
        this.preloaderCreator = creator
    }
}
