/*
 * Debug screen for the dynamic rendering engine. It refuses to open unless the engine initialises,
 * restores the last download URL, module name and page name from the "DREConfig" storage, and
 * wires checkboxes and buttons to engine flags, the logger and the code-push helper. The download
 * button sends the URL through applyDebugAsset, which builds a debug asset, stores it in the
 * shared assetsConfig field and starts a debug download that reports progress to the screen. The
 * toggle button changes that same stored asset, so it needs a download request first. The launch
 * button opens a page by deep link, and both download and launch save the inputs afterwards.
 */
package com.dalveren.app.dre

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.hermes.HermesConfig
import com.dalveren.br.R
import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.module.Storage
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.DownloadUtil
import com.dalveren.leego.packagemanager.util.setUsePatchIfNeed
import com.dalveren.leego.tools.ThreadUtils
import com.dalveren.leego.utils.ToastUtils
import com.tencent.mmkv.MMKV
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

class DREDebugActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Lazy, so cacheDir is read only on first access, once the activity's context is attached, and
     * not while the activity is being constructed.
     */
    val downloadDirLazy = lazy {
        "${cacheDir.path}/dynamic_rendering_engine/download"
    }
    val bundleDirLazy = lazy {
        "${cacheDir.path}/dynamic_rendering_engine/bundle"
    }

    /**
     * One config instance shared by applyDebugAsset, the debug asset provider and the toggle
     * button; its remoteAsset stays null until a download is requested.
     */
    val assetsConfig = DREAssetsConfig(null)

    /**
     * Reads from the "DREConfig" namespace. The cast throws if a value stored under that key is
     * not a String.
     */
    fun getConfig(key: String): String? = Storage.get("DREConfig", key) as String?

    fun putConfig(key: String, value: String?) {
        Storage.set("DREConfig", key, value)
    }

    fun applyDebugAsset(moduleName: String, downloadedUrl: String) {
        // The url is expected to end with "/<version>/<md5>"
        val matcher = Pattern.compile("^.*/(.+)/(\\w+)$").matcher(downloadedUrl)
        val version: String
        val md5: String
        // The greedy prefix makes group 1 the second-to-last path segment and group 2 the last,
        // which must be word characters only. For example, ".../mod/90/a1b2" gives version "90"
        // and md5 "a1b2", and the default URL filled in onCreate gives version "file". A trailing
        // slash or a dot in the last segment makes the match fail.
        if (matcher.matches()) {
            md5 = matcher.group(2) ?: ""
            version = matcher.group(1) ?: ""
        } else {
            // On no match both values stay empty, and the asset is still built and downloaded,
            // only with an empty fileMd5.
            ToastUtils.showIfNotPublic("The url maybe not valid, no md5")
            md5 = ""
            version = ""
        }
        // Version code and version name are fixed values, and only the URL and the parsed checksum
        // (as fileMd5) come from input. Module caching and forced upgrade are off.
        val asset = DREAsset(
            moduleName = moduleName,
            versionCode = 1,
            version = "0.0.1",
            md5 = "",
            url = downloadedUrl,
            fileMd5 = md5,
            enableModuleCache = false,
            forceUpgrade = false,
            patch = null
        )
        val useNewHermes = HermesConfig.isNewHermesEnabled()
        // With new Hermes on, the same URL is also attached as an "hbc" patch at bytecode version
        // 90, and the version segment is expected to read "90". A mismatch only shows a warning
        // and does not stop the download.
        if (useNewHermes) {
            if (version != "90") {
                ToastUtils.showIfNotPublic("The url is not hbc 90 url, new hermes is on")
            }
            asset.patch = listOf(
                DREAsset.Patch(
                    type = "hbc",
                    bytecodeVersion = 90,
                    content = DREAsset.Patch.Content(md5 = md5, url = downloadedUrl)
                )
            )
            asset.setUsePatchIfNeed()
        } else {
            // With new Hermes off, a "90" segment only triggers a warning, and the asset keeps no
            // patch.
            if (version == "90") {
                ToastUtils.showIfNotPublic("The url is hbc 90 url, new hermes is off")
            }
        }
        // Set before downloadDebug below, because the provider hands out assetsConfig as it stands
        // when fetched.
        assetsConfig.remoteAsset = asset
        val assetManager = DREAssetManager
        // Each fetch returns a new list holding the shared assetsConfig and reports no config
        // checksum. If the debug manager is null, both this step and the download are skipped
        // without notice.
        assetManager.getDebugAAssetsManager()?.dreDebugAssetsProvider = object : IDREAssetDataProvider {
            override fun getAssetConfigMd5(): String? = null

            override fun fetchAssets(): CopyOnWriteArrayList<DREAssetsConfig> {
                return CopyOnWriteArrayList<DREAssetsConfig>().apply {
                    add(assetsConfig)
                }
            }
        }
        assetManager.getDebugAAssetsManager()?.downloadDebug(object : DownloadUtil.OnDownloadListener {
            override fun onDownloading(progress: Int) {
                findViewById<ProgressBar>(R.id.downloadProgress).progress = progress
            }

            override fun onDownloadSuccess(path: String) {
                ToastUtils.show("download success")
            }

            // Posts to the UI thread before showing the toast; a null exception is shown as the
            // text "null".
            override fun onDownloadFailed(e: Exception?) {
                ThreadUtils.runOnUiThread(Runnable {
                    Toast.makeText(this@DREDebugActivity, e.toString(), Toast.LENGTH_SHORT).show()
                })
            }

        })
    }

    /**
     * Persists the three text inputs to "DREConfig" so the next onCreate can restore them; called
     * after download and after launch.
     */
    fun saveConfigInputs() {
        putConfig("downloadUrl", findViewById<EditText>(R.id.downloadUrlView).text.toString())
        putConfig("moduleName", findViewById<EditText>(R.id.moduleNameView).text.toString())
        putConfig("pageName", findViewById<EditText>(R.id.pageNameView).text.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before setContentView, so on failure the activity finishes without inflating its
        // layout.
        if (!DREInitializer.ensureInitialized(ShopeeApplication.appContext)) {
            Toast.makeText(ShopeeApplication.appContext, "DRE init fail", Toast.LENGTH_SHORT)
                .show()
            finish()
            return
        }
        setContentView(R.layout.dre_debug)
        // Defaults are filled only when both the saved URL and the saved module name are empty;
        // otherwise all three fields are restored from storage.
        if (getConfig("downloadUrl").isNullOrEmpty()) {
            if (getConfig("moduleName").isNullOrEmpty()) {
                findViewById<EditText>(R.id.downloadUrlView).setText("https://cdn.example/ccms-live/data/file/471f0de021f156fe07c32affae5d1338")
                findViewById<EditText>(R.id.moduleNameView).setText("searchModule")
                findViewById<EditText>(R.id.pageNameView).setText("PRE_SEARCH")
            } else {
                findViewById<EditText>(R.id.downloadUrlView).setText(getConfig("downloadUrl").toString())
                findViewById<EditText>(R.id.moduleNameView).setText(getConfig("moduleName").toString())
                findViewById<EditText>(R.id.pageNameView).setText(getConfig("pageName").toString())
            }
        } else {
            findViewById<EditText>(R.id.downloadUrlView).setText(getConfig("downloadUrl").toString())
            findViewById<EditText>(R.id.moduleNameView).setText(getConfig("moduleName").toString())
            findViewById<EditText>(R.id.pageNameView).setText(getConfig("pageName").toString())
        }
        // Each checkbox gets its stored state before its listener is attached, so restoring the
        // state does not call the setter again.
        findViewById<CheckBox>(R.id.enableDebug)
                .setChecked(MMKV.defaultMMKV().getBoolean("debug_enabled", false))
        findViewById<CheckBox>(R.id.enableDebug).setOnCheckedChangeListener { _, isChecked ->
            FusionUtils.setDreDebugOn(isChecked)
        }
        // Always starts unchecked, whatever was set earlier, and only a user change reaches
        // forceUseDRE.
        findViewById<CheckBox>(R.id.forceUseDRE).isChecked = false
        findViewById<CheckBox>(R.id.forceUseDRE).setOnCheckedChangeListener { _, isChecked -> FusionUtils.forceUseDRE(isChecked) }
        findViewById<CheckBox>(R.id.autoDumpJsMemory).isChecked = DebugUtil.shouldDumpJsMem()
        // Acts only when the view's application context is an Application; otherwise the box
        // changes but dumping does not start or stop.
        findViewById<CheckBox>(R.id.autoDumpJsMemory).setOnCheckedChangeListener { buttonView, isChecked ->
            (buttonView?.context?.applicationContext as? Application)?.let {
                if (isChecked) {
                    DebugUtil.startAutoDumpJsMemory(it)
                } else {
                    DebugUtil.stopAutoDumpJsMemory()
                }
            }
        }
        findViewById<Button>(R.id.clearDebugBundleButton).setOnClickListener {
            FusionUtils.clearDebugBundle()
        }
        findViewById<Button>(R.id.downloadButton).setOnClickListener {
            // 下载更新 同时赋值 DREDebugAssets 加载
            val downloadUrl = findViewById<EditText>(R.id.downloadUrlView).text.toString()
            val moduleName = findViewById<EditText>(R.id.moduleNameView).text.toString()
            // The inputs are saved after this call, even when the URL does not match the expected
            // pattern.
            applyDebugAsset(moduleName, downloadUrl)
            saveConfigInputs()
        }
        // Flips axecSameVer on the asset held in assetsConfig, so later fetches by the debug
        // provider see the new value. Before any download there is no asset, and only a toast
        // appears.
        findViewById<Button>(R.id.changeToggle).setOnClickListener {
            val remoteAsset = assetsConfig.remoteAsset
            if (remoteAsset == null) {
                ToastUtils.show("Config need to set")
                return@setOnClickListener
            }
            val newToggleState = remoteAsset.axecSameVer.not()
            remoteAsset.axecSameVer = newToggleState
        }
        findViewById<Button>(R.id.launchButton).setOnClickListener {
            val pageName = findViewById<EditText>(R.id.pageNameView).text.toString()
            val intentUri = "dynamicRendering://pages"
            val uri = Uri.parse(intentUri).buildUpon().appendQueryParameter("pageName", pageName)
                    .appendQueryParameter("PreRenderId", "51dd0df2d40409f92df930f3e207af77")
                    .appendQueryParameter("recordData", "true")
                    .appendQueryParameter("prefetch", "true")
                    .build()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)

            saveConfigInputs()
        }
        findViewById<Button>(R.id.checkButton).setOnClickListener {
        }
        findViewById<Button>(R.id.preloadButton).setOnClickListener {
        }
        findViewById<Button>(R.id.clearButton).setOnClickListener {
        }
        findViewById<Button>(R.id.forceGcButton).setOnClickListener {
            System.gc()
        }
        // Preload and pre-calculate start checked when nothing is stored. The preload box sets
        // both the preload flag and the external-URL flag to the same value.
        findViewById<CheckBox>(R.id.enablePreload).isChecked = MMKV.defaultMMKV().getBoolean("preload_enabled", true)
        findViewById<CheckBox>(R.id.enablePreload).setOnCheckedChangeListener { _, isChecked ->
            FusionUtils.setPreloadOn(isChecked)
            FusionUtils.setExtUrlDreEnabled(isChecked)
        }
        findViewById<CheckBox>(R.id.preCalculate).isChecked = MMKV.defaultMMKV().getBoolean("pre_calculate_enabled", true)
        findViewById<CheckBox>(R.id.preCalculate).setOnCheckedChangeListener { _, isChecked ->
            FusionUtils.setPreCalculateOn(isChecked)
        }
        // No stored state is read here, so this box starts as the layout declares it; the same
        // holds for codePushUseLocal below.
        findViewById<CheckBox>(R.id.vvTrace).setOnCheckedChangeListener { buttonView, isChecked ->
            FusionUtils.setVVTraceSampling(isChecked)
        }
        // Computed once in onCreate and not refreshed after clearDiskLog. For example, 3,145,728
        // bytes becomes 3072 and then 3.0, shown as diskLogSize=3.0M.
        findViewById<TextView>(R.id.diskLogSize).text = "diskLogSize=" + (DRELogger.getDiskLogSize() / 1024 / 1024F) + "M"
        findViewById<Button>(R.id.clearDiskLog).setOnClickListener {
            DRELogger.clearDiskLog()
        }
        findViewById<Button>(R.id.shareDiskLog).setOnClickListener {
            DRELogger.shareAllLog(this@DREDebugActivity)
        }
        // This button and the next each write a fixed key and value into their own test store:
        // "TestMMKV" through MMKV and "TestSP" through SharedPreferences.
        findViewById<Button>(R.id.writeMMKV).setOnClickListener {
            MMKV.mmkvWithID("TestMMKV")?.encode("TestMMKVKey", "ValueMMKV")
        }
        findViewById<Button>(R.id.writeSP).setOnClickListener {
            ShopeeApplication.get().getSharedPreferences("TestSP", Context.MODE_PRIVATE)?.edit()
                    ?.putString("TestSPKey", "ValueSP")?.apply()
        }

        findViewById<CheckBox>(R.id.codePushUseLocal).setOnCheckedChangeListener { buttonView, isChecked ->
            DRNCodePush.getInstance().setUseLocalAsset(isChecked)
        }

        // Prefills a sample code-push config JSON describing one asset; the set button below sends
        // the edited text as mock content.
        findViewById<EditText>(R.id.codePushCCMSContent).setText("{\n            \"asset\": {\n            \"moduleName\": \"safeMode\",\n            \"versionCode\": 20,\n            \"version\": \"0.0.20\",\n            \"md5\": \"ab1dcbd27eed9dc4551fd84efd4000e2\",\n            \"enableModuleCache\": false,\n            \"url\": \"https://cdn.example/ccms-live/data/file/ab1dcbd27eed9dc4551fd84efd4000e2\"\n            }\n            }")

        // The text is passed as is, with no validation on this screen, and nothing here turns
        // forceApply off again.
        findViewById<Button>(R.id.setCodePushCCMS).setOnClickListener {
            val content = findViewById<EditText>(R.id.codePushCCMSContent).text.toString()
            DRNCodePush.getInstance().updateMockContent(content)
            DRNCodePush.getInstance().forceApply = true

        }

        findViewById<Button>(R.id.getCodePushProfileButton).setOnClickListener {
        }

        findViewById<Button>(R.id.btn_codePush).setOnClickListener {
            val moduleNameInput = findViewById<EditText>(R.id.memoryCodePushModuleName)
            val globalMemory = findViewById<CheckBox>(R.id.codePushMemory).isChecked
            // With the memory box checked, debugModules gets null for all packages and the module
            // name is ignored; otherwise a non-blank module name is required.
            if (globalMemory) {
                DRNCodePush.getInstance().debugModules(null)
                val resultText = findViewById<TextView>(R.id.memoryCodePushResult)
                resultText.text = "apply all package"
                return@setOnClickListener
            }

            val moduleName = moduleNameInput.text.toString()
            if (moduleName.isNullOrBlank()) {
                ToastUtils.show("moduleName name can't be empty")
                return@setOnClickListener
            }
            DRNCodePush.getInstance().debugModules(moduleName)
            val resultText = findViewById<TextView>(R.id.memoryCodePushResult)
            resultText.text = "apply module $moduleName success"
        }

        findViewById<CheckBox>(R.id.writeDiskLog).isChecked = DRELogger.isDiskLogEnable
        findViewById<CheckBox>(R.id.writeDiskLog).setOnCheckedChangeListener { buttonView, isChecked ->
            DRELogger.setDiskLogToggle(isChecked)
        }
        findViewById<CheckBox>(R.id.writeImpressionLog).isChecked = DRELogger.isWriteImpression
        findViewById<CheckBox>(R.id.writeImpressionLog).setOnCheckedChangeListener { buttonView, isChecked ->
            DRELogger.setWriteImpression(isChecked)
        }
        findViewById<CheckBox>(R.id.writeCallBackLog).isChecked = DRELogger.isWriteCallBack
        findViewById<CheckBox>(R.id.writeCallBackLog).setOnCheckedChangeListener { buttonView, isChecked ->
            DRELogger.setWriteCallBack(isChecked)
        }
        // Shows the current limit. On confirm, text that is not an Int, such as "", "abc" or a
        // number beyond Int range, is rejected and the field is reset; any integer, including zero
        // or a negative one, is passed on.
        findViewById<EditText>(R.id.maxLogFileCount).setText(DRELogger.getMaxFileCount().toString())
        findViewById<Button>(R.id.confirmLogCount).setOnClickListener {
            val logCount = findViewById<EditText>(R.id.maxLogFileCount).text.toString().toIntOrNull()
            if (logCount == null) {
                ToastUtils.show("Invalid log count")
                findViewById<EditText>(R.id.maxLogFileCount).setText(DRELogger.getMaxFileCount().toString())
                return@setOnClickListener
            }
            DRELogger.setMaxFileCount(logCount)
        }
    }
}
