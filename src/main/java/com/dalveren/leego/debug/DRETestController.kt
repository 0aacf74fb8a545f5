/*
 * Listens for debug broadcasts that open a route, install a bundle from a URL, clear debug
 * bundles, choose a JS engine type or trigger a monitor report. initIfNeed registers a receiver
 * whose "cmd" extra selects the branch; each branch reads its string extras and calls one of the
 * helpers. setBundle builds an asset config from the version and URL, briefly installs a provider
 * that serves only that config, starts a debug download, then restores the previous provider. On a
 * successful download, setBundle can open a page through openUrl, which navigates via the engine's
 * navigator module.
 */
package com.dalveren.leego.debug

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.gson.JsonObject
import com.dalveren.leego.DREMonitor
import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.js.core.instantmodule.DRENavigatorSpec
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.DREHermesAdapter
import com.dalveren.leego.packagemanager.DownloadUtil
import com.dalveren.leego.packagemanager.util.bundleInfo
import com.dalveren.leego.packagemanager.util.setUsePatchIfNeed
import com.dalveren.leego.pool.DREEnginePool
import com.dalveren.leego.utils.ToastUtils
import com.tencent.mmkv.MMKV
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

object DRETestController {

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun initIfNeed(context: Context) {
        // On public builds no receiver is registered, so every command is ignored.
        if (DREDebugUtil.forPublic) {
            return
        }
        val filter = IntentFilter().apply {
            addAction("com.dalveren.dre.controller")
        }
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                try {
                    // A missing or unknown cmd does nothing. Only IllegalArgumentException is
                    // caught and shown as a toast; this includes NumberFormatException from a
                    // non-numeric version part.
                    when (intent?.getStringExtra("cmd")) {
                        "jumpURL" -> {
                            val url = intent.getStringExtra("url") ?: throw IllegalArgumentException("no url")
                            val params = intent.getStringExtra("params")
                            openUrl(url, params, null)
                        }
                        "setBundle" -> {
                            val moduleName = intent.getStringExtra("moduleName") ?: throw IllegalArgumentException("no moduleName")
                            val version = intent.getStringExtra("version") ?: throw IllegalArgumentException("no version")
                            val url = intent.getStringExtra("url") ?: throw IllegalArgumentException("no url")
                            val openPage = intent.getStringExtra("openPage")
                            setBundle(moduleName, version, url, openPage)
                        }
                        "clearBundle" -> {
                            // If no debug asset manager exists, clearBundle does nothing.
                            DREAssetManager.getDebugAAssetsManager()?.clearDebugAsset()
                        }
                        "setJSEngine" -> {
                            val jsEngineType = intent.getStringExtra("jsEngineType") ?: throw IllegalArgumentException("no jsEngineType")
                            setEngineTypeFromFBZ(jsEngineType)
                        }
                        "reportMonitor" -> {
                            DREMonitor.report()
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    ToastUtils.showIfNotPublic("command failed $e")
                }
            }
        }, filter)
    }

    private fun setBundle(moduleName: String, version: String, url: String, openPage: String?) {
        val config = DREAssetsConfig(null)
        val asset = DREAsset()
        asset.moduleName = moduleName
        asset.version = version
        var versionCode = 0
        var tmp = 1
        // Each version part takes two decimal digits, the last part being the lowest
        version.split(".").reversed().forEachIndexed { index, s ->
            val se = s.toInt()
            // Only the last two parts are capped at 99, so "1.150.3" is rejected while "150.2.3"
            // gives 3 + 2*100 + 150*10000 = 1500203; "1.2.3" gives 10203.
            if (index < 2 && se > 99) {
                throw IllegalArgumentException("invalid bundle version $version")
            }
            versionCode += se * tmp
            tmp *= 100
        }
        asset.versionCode = versionCode
        asset.url = url
        var prefixWithHBCVersion = ""
        var md5Str = ""
        // The last path segment, made only of word characters, becomes the md5 and the segment
        // before it the prefix; ".../90/abc123" gives prefix "90" and md5 "abc123". When there is
        // no match, both stay empty and only a toast is shown.
        val p = Pattern.compile("^.*/(.+)/(\\w+)$")
        val m = p.matcher(url)
        if (m.matches()) {
            md5Str = m.group(2) ?: ""
            prefixWithHBCVersion = m.group(1) ?: ""
        } else {
            ToastUtils.showIfNotPublic("The url maybe not valid, no md5")
        }
        asset.md5 = md5Str
        if (DREHermesAdapter.isEnableNewHermes) {
            // The prefix is compared with 90, the patch version registered below; a mismatch only
            // warns, and the asset is still set up.
            if (prefixWithHBCVersion != "90") {
                ToastUtils.showIfNotPublic("The url is not hbc 90 url, new hermes is on")
            }
            // With new Hermes on, the same URL and md5 are also registered as an "hbc" patch at
            // version 90.
            asset.patch = listOf(
                DREAsset.Patch(
                    "hbc", 90, DREAsset.Patch.Content(
                        md5Str, url
                    )
                )
            )
            asset.setUsePatchIfNeed()
        }

        config.remoteAsset = asset

        // Temporarily swap in a provider serving only this asset, then restore the previous one
        val tmpProvider = DREAssetManager.getDebugAAssetsManager()?.dreDebugAssetsProvider
        DREAssetManager.getDebugAAssetsManager()?.dreDebugAssetsProvider =
            object : IDREAssetDataProvider {
                override fun getAssetConfigMd5(): String? {
                    return null
                }

                override fun fetchAssets(): CopyOnWriteArrayList<DREAssetsConfig> {
                    return CopyOnWriteArrayList<DREAssetsConfig>().apply {
                        add(config)
                    }
                }
            }
        // If no debug asset manager exists, no download starts and the callbacks never run.
        DREAssetManager.getDebugAAssetsManager()?.downloadDebug(object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(path: String) {
                ToastUtils.showIfNotPublic("setBundle success")
                // The page opens under route "dre/<moduleName>" with the page key passed as a JSON
                // "pageKey" property, so openUrl uses this module's bundle.
                if (openPage != null) {
                    openUrl("dre/$moduleName", JsonObject().apply { addProperty("pageKey", openPage) }.toString(), moduleName)
                }
            }

            override fun onDownloading(progress: Int) {

            }

            override fun onDownloadFailed(e: Exception?) {
                ToastUtils.showIfNotPublic("setBundle fail $e")
            }

        })
        // The previous provider is restored as soon as downloadDebug returns, not when the
        // download callbacks fire.
        DREAssetManager.getDebugAAssetsManager()?.dreDebugAssetsProvider = tmpProvider
    }

    private fun openUrl(url: String, params: String?, moduleName: String?) {
        // The bundle is the named module's asset bundle info if it can be fetched, otherwise the
        // first loaded bundle in the pool. jumpURL passes no module name, so it always takes the
        // pool fallback. If neither yields a bundle, nothing happens.
        val bundleInfo = (moduleName?.let { name ->
            DREAssetManager.fetchAsset(name)?.let { asset ->
                asset.bundleInfo
            }
        } ?: DREEnginePool.getLoadedBundleInfo().values.firstOrNull()) ?: return
        val engine = DREEnginePool.getOrCreateDREEngine(bundleInfo, false)
        (engine.getInstantModule("DRENavigator") as? DRENavigatorSpec)?.navigateAppRL(0.0, url, params)
    }
    
    fun setEngineTypeFromFBZ(engineType: String) {
        try {
            // The engine type is stored under "fbz_js_engine_type" in the "hermes_platform" MMKV
            // store. Any failure is swallowed, so the command gives no feedback either way.
            val settings: MMKV = MMKV.mmkvWithID("hermes_platform")
            settings.putString("fbz_js_engine_type", engineType)
        } catch (ignore: Throwable) {

        }
    }
}
