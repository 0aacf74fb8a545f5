package com.dalveren.app.dre

import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.packagemanager.DREAssetManager
import com.tencent.mmkv.MMKV

/**
 * The DRE switches of the debug screen, kept in the default MMKV store under the keys the screen
 * reads back on its next open. Nothing is kept while MMKV cannot be opened.
 */
object FusionUtils {
    fun setDreDebugOn(on: Boolean) {
        DREDebugUtil.enable = on
        put("debug_enabled", on)
    }

    fun forceUseDRE(on: Boolean) {
        put("force_use_dre", on)
    }

    fun setPreloadOn(on: Boolean) {
        put("preload_enabled", on)
    }

    fun setExtUrlDreEnabled(on: Boolean) {
        put("ext_url_dre_enabled", on)
    }

    fun setPreCalculateOn(on: Boolean) {
        put("pre_calculate_enabled", on)
    }

    fun setVVTraceSampling(on: Boolean) {
        put("vv_trace_sampling", on)
    }

    /** Drops the bundles downloaded on the debug screen. */
    fun clearDebugBundle() {
        DREAssetManager.getDebugAAssetsManager()?.clearDebugAsset()
    }

    private fun put(key: String, on: Boolean) {
        try {
            MMKV.defaultMMKV().encode(key, on)
        } catch (e: Exception) {
        }
    }
}
