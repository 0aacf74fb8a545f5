/*
 * Downloads a module bundle for a given jiraId and reports the outcome to a JS promise, and also
 * reads or clears what an earlier load recorded. loadPFB runs on a worker thread: it fetches
 * package info from baseUrl, checks the JSON, then hands a one-asset config to the debug asset
 * manager for download. Network and download failures are retried up to three times, one second
 * apart, using counters shared by every call on this instance. A successful download writes
 * jiraId, desc and the zip and unzip paths into the MMKV store "dre_pfb_info", which getPFBInfo
 * and clearPFB later read and delete.
 */
package com.dalveren.app.dre.instantmodule

import android.text.TextUtils
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.modules.network.ShopeeNetworkProvider
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.leego.DynamicRenderingEngine
import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREPFBSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.DREAssetsConstants
import com.dalveren.leego.packagemanager.DownloadUtil
import com.dalveren.leego.packagemanager.FileUtils
import com.dalveren.leego.tools.ThreadUtils
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Registered under the same name held in MODULE_NAME; the spec base class supplies the JS-facing
 * entry points overridden below.
 */
@InstantModuleComponent("DREPFB")
class DREPFBModule(context: InstantModuleContext) : DREPFBSpec(context) {

    /**
     * One config object is reused by every download; doDownload replaces its remoteAsset each
     * time, and the provider built there hands back this same instance.
     */
    val debugDREAssetConfig = DREAssetsConfig(null)
    private val mDownloadFolder = ""

    /**
     * Counts retries of the info request; reset on a successful response or once the limit ends
     * the attempt.
     */
    private var retryLoadTimes = 0
    /**
     * Counts retries of the bundle download, with the same reset rules as retryLoadTimes.
     */
    private var retryDownloadTimes = 0

    override fun loadPFB(jiraId: String?, desc: String?, promise: DREPromise) {
        loadPackageInfo(jiraId, promise, desc)
    }

    override fun clearPFB(promise: DREPromise) {
        clearPFBInfo()
        promise.resolve(resolvePromise(Status.SUCCESS, "Clear PFB info success!"))
    }

    override fun getPFBInfo(promise: DREPromise) {
        doGetPFBInfo(promise)
    }

    fun doGetPFBInfo(promise: DREPromise) {
        // loadPFBInfo runs on the UI thread, so the promise is settled later, not inside this
        // call.
        UiThreadUtil.runOnUiThread { this.loadPFBInfo(promise) }
    }

    /**
     * The blocking execute() runs on a worker thread. A null client makes the !! throw inside the
     * try, so it counts as a failed attempt like a network error.
     */
    private fun loadPackageInfo(jiraId: String?, promise: DREPromise, desc: String?) {
        ThreadUtils.Worker.post {
            val okHttpClient = getOkHttpClient()
            val request = Request.Builder().url(baseUrl + jiraId).build()
            try {
                okHttpClient!!.newCall(request).execute().apply {
                    // A response is closed on both branches: through its body after parsing, or
                    // directly before a retry.
                    if (isSuccessful) {
                        retryLoadTimes = 0
                        var json = ""
                        body()?.apply {
                            json = string()
                        }
                        parseInfo(json, promise, jiraId, desc)
                        body()?.close()
                    } else {
                        close()
                        retryLoadPackageInfo(jiraId, promise, desc)
                    }
                }
            } catch (ignore: Exception) {
                retryLoadPackageInfo(jiraId, promise, desc)
            }
        }
    }

    /**
     * Outcomes are reported through promise.resolve with a status field; the promise is never
     * rejected here. The required shape is data.module (non-empty) and data.android.br.url and
     * .md5 (both non-empty). The return inside let leaves parseInfo itself. The elvis fires only
     * when the "br" object is missing, since let otherwise yields Unit.
     */
    private fun parseInfo(json: String, promise: DREPromise, jiraId: String?, desc: String?) {
        try {
            val jsonObject = JSONObject(json).optJSONObject("data")
            if (null == jsonObject) {
                promise.resolve(rejectPromise(Status.FAILED, "no data for RMS response info!"))
                return
            }

            val moduleName = jsonObject.optString("module")
            if (TextUtils.isEmpty(moduleName)) {
                promise.resolve(rejectPromise(Status.FAILED, "no module for RMS response info!"))
                return
            }

            val androidObj = jsonObject.optJSONObject("android")

            val region = "BR".lowercase()
            val resourceObject = androidObj?.optJSONObject(region)
            resourceObject?.let {
                val url = resourceObject.optString("url")
                if (TextUtils.isEmpty(url)) {
                    promise.resolve(rejectPromise(Status.FAILED, "no download url for RMS response info!"))
                    return
                }
                val md5 = resourceObject.optString("md5")
                if (TextUtils.isEmpty(md5)) {
                    promise.resolve(rejectPromise(Status.FAILED, "no download md5 for RMS response info!"))
                    return
                }

                doDownload(moduleName, url, md5, promise, jiraId, desc)
            } ?: promise.resolve(rejectPromise(Status.FAILED, "no FE resource in current country!"))
        } catch (e: Exception) {
            // Malformed JSON, or any other exception here, becomes a FAILED result whose message
            // includes the exception text.
            promise.resolve(rejectPromise(Status.FAILED, "Parse RMS response failed! e = $e"))
            e.printStackTrace()
        }
    }

    private fun doDownload(moduleName: String, url: String, md5: String, promise: DREPromise, jiraId: String?, desc: String?) {
        // 下载bundle产物，从asset下载
        val dreConfig = DREAsset(
            moduleName,
            1, "0.0.1",
            "",
            url,
            md5,
            false,
            false,
            null,
            false,
            null,
            "",
            "",
            null
        )
        // Set before the provider is installed, because the manager reads this config through
        // fetchAssets when downloadDebug runs.
        debugDREAssetConfig.remoteAsset = dreConfig
        DREAssetManager.getDebugAAssetsManager()?.dreDebugAssetsProvider =
            object : IDREAssetDataProvider {
                override fun fetchAssets(): CopyOnWriteArrayList<DREAssetsConfig> {
                    val res = CopyOnWriteArrayList<DREAssetsConfig>()
                    res.add(debugDREAssetConfig)
                    return res
                }

                override fun getAssetConfigMd5(): String? {
                    return null
                }

                override fun isPFBEnv(): Boolean {
                    return false
                }
            }
        DREAssetManager.getDebugAAssetsManager()?.downloadDebug(object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(path: String) {
                retryDownloadTimes = 0
                savePFBLocalInfo(jiraId, desc)
                // The paths use the fixed version 1 from the asset above; for moduleName "foo" the
                // zip is downloadPath()/foo/1/foo.zip and the unzip folder is
                // bundleUnzipPath()/foo/1. clearBundleZip later deletes what these keys point to.
                saveDownloadInfo(
                    "${DREAssetsConstants.downloadPath()}/$moduleName/1" +
                        "/$moduleName" + ".zip",
                    "${DREAssetsConstants.bundleUnzipPath()}/$moduleName/1"
                )
                // Cached engines are dropped after the new bundle lands, so engines created
                // afterwards do not come from the earlier cache.
                clearPreloadedEngines()
                promise.resolve(resolvePromise(Status.SUCCESS, "Download bundle resources success!"))
            }

            override fun onDownloadFailed(e: java.lang.Exception?) {
                retryDownload(moduleName, url, md5, promise, jiraId, desc)
            }

            override fun onDownloading(progress: Int) {}
        }) ?: promise.resolve(rejectPromise(Status.FAILED, "Error, AssetManager is null!"))
    }

    private fun getOkHttpClient(): OkHttpClient? {
        return if (ShopeeNetworkProvider.shouldUseShopeeNetwork()) {
            ShopeeNetworkProvider.createDataSource()?.getClient()
        } else {
            OkHttpClientProvider.createClient(ShopeeApplication.get())
        }
    }

    /**
     * Trace: the first failure finds the counter at 0 and schedules attempt 2, raising it to 1.
     * Failures then lift it to 2 and 3, and the next failure sees 3 and gives up. That makes four
     * download attempts in all before FAILED.
     */
    private fun retryDownload(
        moduleName: String,
        url: String,
        md5: String,
        promise: DREPromise,
        jiraId: String?,
        desc: String?
    ) {
        if (retryDownloadTimes >= 3) {
            retryDownloadTimes = 0
            promise.resolve(rejectPromise(Status.FAILED, "Retry download bundle for 3 times, still failed"))
        } else {
            ThreadUtils.Worker.postDelayed({
                // The counter is raised when the delayed task runs, not when it is scheduled.
                ++retryDownloadTimes
                doDownload(moduleName, url, md5, promise, jiraId, desc)
            }, 1000)
        }
    }

    /**
     * Same limit as retryDownload: four requests at most, one second apart, then FAILED and a
     * reset to 0.
     */
    private fun retryLoadPackageInfo(jiraId: String?, promise: DREPromise, desc: String?) {
        if (retryLoadTimes >= 3) {
            retryLoadTimes = 0
            promise.resolve(rejectPromise(Status.FAILED, "Retry load package info for 3 times, still failed"))
        } else {
            ThreadUtils.Worker.postDelayed({
                ++retryLoadTimes
                loadPackageInfo(jiraId, promise, desc)
            }, 1000)
        }
    }

    private fun saveDownloadInfo(zipPath: String, bundlePath: String) {
        MMKV.mmkvWithID(PFB_INFO_FILE_NAME).encode(PFB_INFO_DOWNLOAD_ZIP_KEY, zipPath)
        MMKV.mmkvWithID(PFB_INFO_FILE_NAME).encode(PFB_INFO_DOWNLOAD_BUNDLE_KEY, bundlePath)
    }

    private fun savePFBLocalInfo(jiraId: String?, desc: String?) {
        MMKV.mmkvWithID(PFB_INFO_FILE_NAME).encode(PFB_INFO_JIRA_ID_KEY, jiraId)
        MMKV.mmkvWithID(PFB_INFO_FILE_NAME).encode(PFB_INFO_DESC_KEY, desc)
    }

    private fun rejectPromise(status: Status, message: String?): JsonObject {
        return rejectPromiseWithData(status, null, message)
    }

    private fun resolvePromise(status: Status, message: String?): JsonObject {
        return resolvePromiseWithData(status, null, message)
    }

    /**
     * Builds {status, data, message}, with status taken from Status.value (0 or 1). The data
     * object is stored as a JSON string, not a nested object, and the key is left out when data is
     * null. rejectPromiseWithData builds the same shape.
     */
    private fun resolvePromiseWithData(status: Status, data: JsonObject?, message: String?): JsonObject {
        val jsonBuilder = JsonObject()
        jsonBuilder.addProperty("status", status.value)
        data?.let {
            jsonBuilder.addProperty("data", data.toString())
        }
        jsonBuilder.addProperty("message", message)

        return jsonBuilder
    }

    private fun rejectPromiseWithData(status: Status, data: JsonObject?, message: String?): JsonObject {
        val jsonBuilder = JsonObject()
        jsonBuilder.addProperty("status", status.value)
        data?.let {
            jsonBuilder.addProperty("data", data.toString())
        }
        jsonBuilder.addProperty("message", message)

        return jsonBuilder
    }

    private fun loadPFBInfo(promise: DREPromise) {
        try {
            val desc = getPFBDesc()
            val jiraID = getPFBJiraID()
            val info = PFBInfo(desc, jiraID)

            // The local status mirrors Status values: an empty stored jiraId means no load has
            // been recorded, and that is reported as FAILED, still with the info attached.
            var status = 1
            val message = StringBuilder().apply {
                if (TextUtils.isEmpty(jiraID)) {
                    append("No local PFB info existed for jira id = $jiraID")
                    status = 0
                } else {
                    append("Hit the local pfb info: (jira id = $jiraID, desc = $desc)")
                }
            }
            if (status == 1) {
                promise.resolve(resolvePromiseWithData(Status.SUCCESS, info.toJsonObject(), "Get PFB info finished! $message"))
            } else {
                promise.resolve(rejectPromiseWithData(Status.FAILED, info.toJsonObject(), "Get PFB info finished! $message"))
            }
        } catch (e: Exception) {
            // On an exception the desc slot carries the exception text, while the jiraId is read
            // again from the store.
            val info = PFBInfo("Exception when loading info e = $e", getPFBJiraID())
            promise.resolve(rejectPromiseWithData(Status.FAILED, info.toJsonObject(), e.message))
        }
    }

    fun clearPFBInfo() {
        // Files go first because clearBundleZip finds them through paths kept in the store;
        // clearing the store first would lose those paths.
        clearBundleZip()
        clearPFBLocalInfo()
        ShopeeApplication.setPFBEnv(false, null, null, null, null)
    }

    private fun clearPFBLocalInfo() {
        MMKV.mmkvWithID(PFB_INFO_FILE_NAME).clearAll()
    }

    private fun clearBundleZip() {
        // The zip is removed as a single file, while the unzip folder below is passed to
        // deleteContents.
        val zip = File(MMKV.mmkvWithID(PFB_INFO_FILE_NAME).decodeString(PFB_INFO_DOWNLOAD_ZIP_KEY, ""))
        if (zip.exists()) {
            FileUtils.deleteFile(zip)
        }

        val bundle = File(MMKV.mmkvWithID(PFB_INFO_FILE_NAME).decodeString(PFB_INFO_DOWNLOAD_BUNDLE_KEY, ""))
        if (bundle.exists()) {
            FileUtils.deleteContents(bundle)
        }
    }

    private fun getPFBDesc(): String {
        // The outer fallback turns a null from decodeString into "", so callers always get a
        // non-null string.
        return MMKV.mmkvWithID(PFB_INFO_FILE_NAME).decodeString(PFB_INFO_DESC_KEY, "") ?: ""
    }

    private fun getPFBJiraID(): String {
        return MMKV.mmkvWithID(PFB_INFO_FILE_NAME).decodeString(PFB_INFO_JIRA_ID_KEY, "") ?: ""
    }

    private fun clearPreloadedEngines() {
        DynamicRenderingEngine.clearEngines()
    }

    enum class Status(val value: Int) {
        FAILED(0),
        SUCCESS(1)
    }

    companion object {
        const val PFB_INFO_FILE_NAME = "dre_pfb_info"
        const val PFB_INFO_JIRA_ID_KEY = "pfb_info_jira_id_key"
        const val PFB_INFO_DESC_KEY = "pfb_info_desc_key"
        const val PFB_INFO_DOWNLOAD_ZIP_KEY = "pfb_info_download_zip_key"
        const val PFB_INFO_DOWNLOAD_BUNDLE_KEY = "pfb_info_download_bundle_key"

        const val MODULE_NAME = "DREPFB"

        /**
         * The jira id is appended directly as the ticket parameter. The setting dre.pfb.url points
         * it at another server.
         */
        val baseUrl: String
            get() = System.getProperty("dre.pfb.url", "https://app-release.example/api/v1/dre/version/qrcode?ticket=")
    }
}
