/*
 * Exposes file and image downloading to React Native, answering each promise with a BridgeResults
 * success or an error code: 1 for general failures, 2 for permission errors, 3 for a missing URL.
 * Both methods first check that the ghost ID matches this module's react tag, then parse the JSON
 * request. downloadFile passes the request to the helper's FileDownloaderImpl with a
 * DownloadCallback holding the resolver. downloadImage runs a DownloadImageTask on the IO
 * dispatcher inside a main-thread coroutine. The helper, built in initHelper, must exist first:
 * downloadFile checks for it, while DownloadImageTask uses it with a non-null assertion.
 */
package com.dalveren.addon.filedownloader.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.filedownloader.FileDownloaderProvider
import com.dalveren.addon.filedownloader.impl.FileDownloaderImpl
import com.dalveren.addon.filedownloader.proto.DownloadRequest
import com.dalveren.addon.filedownloader.proto.ImageRequest
import com.dalveren.addon.permissions.PermissionAddon
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseLifecycleModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ReactModule(name = RNFileDownloaderModule.NAME)
class RNFileDownloaderModule(
    reactContext: ReactApplicationContext,
    private val factory: FileDownloaderProvider.Factory,
) : ReactBaseLifecycleModule<ModuleHelper>(reactContext) {

    /**
     * SupervisorJob keeps one failed image download from cancelling the others, and the Main
     * dispatcher means promises are resolved on the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @ReactMethod
    @Suppress("unused")
    fun downloadFile(ghostID: Int, json: String?, promise: Promise) {
        val resolver = PromiseResolver2<BridgeResults<JsonUtils>>(promise)
        // Calls whose ghostID does not match this module's react tag are answered with error 1
        // here without going further.
        if (!isMatchingReactTag(ghostID)) return resolver.resolve(BridgeResults.error(1, "reactTag does not match"))

        try {
            val request = JsonUtils.fromJson(json, DownloadRequest::class.java)
            // The safe call covers both a null request from parsing and a request without a URL,
            // and both give error 3.
            if (request?.url == null) {
                resolver.resolve(BridgeResults.error(3, "URL is required"))
                return
            }
            val activity = currentActivity ?: run {
                resolver.resolve(BridgeResults.error(1, "No current activity"))
                return
            }
            // The helper is null until initHelper has run, so calls made before that get error 1.
            val helper = helper ?: run {
                resolver.resolve(BridgeResults.error(1, "Module not initialized"))
                return
            }
            (helper.downloader as FileDownloaderImpl).download(activity, request, false, DownloadCallback(resolver))
        } catch (e: Exception) {
            resolver.resolve(BridgeResults.error(1, e.message ?: ""))
        }
    }

    @ReactMethod
    @Suppress("unused")
    fun downloadImage(ghostID: Int, json: String?, promise: Promise) {
        val resolver = PromiseResolver2<BridgeResults<JsonUtils>>(promise)
        if (!isMatchingReactTag(ghostID)) return resolver.resolve(BridgeResults.error(1, "reactTag does not match"))

        try {
            val request = JsonUtils.fromJson(json, ImageRequest::class.java)
            if (request?.url == null) {
                resolver.resolve(BridgeResults.error(3, "URL is required"))
                return
            }
            // The method returns right after launching, and the promise is resolved later from
            // inside the coroutine.
            scope.launch {
                try {
                    // The activity is read on the main thread before the work moves to the IO
                    // dispatcher.
                    val activity = currentActivity ?: run {
                        resolver.resolve(BridgeResults.error(1, "No current activity"))
                        return@launch
                    }
                    // Disk and network access block, so they run on the IO dispatcher while the
                    // coroutine waits and then resumes on Main.
                    val response = withContext(Dispatchers.IO) { DownloadImageTask(module = this@RNFileDownloaderModule, activity = activity, request = request).download() }
                    resolver.resolve(BridgeResults.success(response))
                } catch (e: SecurityException) {
                    resolver.resolve(BridgeResults.error(2, "No Permission: " + e.message))
                } catch (e: Exception) {
                    resolver.resolve(BridgeResults.error(1, e.message ?: ""))
                }
            }
        } catch (e: Exception) {
            resolver.resolve(BridgeResults.error(1, e.message ?: ""))
        }
    }

    override fun initHelper(host: ActivityHolder): ModuleHelper {
        val activity = host.context
        // Both casts throw ClassCastException when the objects have other types, and initHelper
        // then fails without building a helper.
        val permissionAddon = (factory as com.appsflyer.internal.a).a_4 as PermissionAddon
        val permissionChecker = permissionAddon.getPermissionChecker(activity)
        val downloader = FileDownloaderImpl(
            permissionChecker = permissionChecker,
        )

        return ModuleHelper(downloader = downloader)
    }

    override fun getName(): String {
        return NAME
    }

    @Suppress("RedundantOverride")
    override fun onHostDestroy() {
        super.onHostDestroy()
    }

    companion object {
        /**
         * Used both in the ReactModule annotation and in getName, so the name seen from JavaScript
         * comes from this one constant.
         */
        const val NAME = "GAFileDownloader"
    }
}
