/*
 * Receives loader callbacks for one load request, logs each stage, and answers the caller's
 * promise that is held in the shared reference. On success it replies with the original request.
 * On failure it replies with an error and reports the exception. Both callbacks clear the
 * reference after reading it, so a later callback finds null and sends nothing.
 */
package com.dalveren.app.dre.instantmodule.mepage

import android.text.TextUtils
import com.garena.reactpush.ReactPushSdk
import com.garena.reactpush.data.Manifest
import com.garena.reactpush.v0.ReactPushListener
import com.garena.reactpush.v4.download.BundleDownloader
import com.dalveren.app.react.protocol.BundleLoadRequest
import com.dalveren.app.safemode.SafeMode
import com.dalveren.navigator.BaseResponse2
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import java.util.concurrent.atomic.AtomicReference

class BundleLoadListener(
    val bundleName: String,
    val reference: AtomicReference<NavigatorPromise<DataResponse<BaseResponse2>>?>,
    val request: BundleLoadRequest
) : ReactPushListener {
    /**
     * Progress value at the last logged update; it starts at 0, so the first log line comes once
     * progress reaches 5.
     */
    var lastProgress = 0

    override fun onProgress(progress: Int) {
        // Logs only after a rise of at least 5 since the last log: from 0, progress 3 is skipped,
        // 7 is logged and becomes the new base, 11 is skipped and 12 is logged.
        if (progress - lastProgress >= 5) {
            val logger = ReactPushSdk.logger
            logger.info("GABundleManager - onProgress: $progress for bundles: $bundleName")
            lastProgress = progress
        }
    }

    override fun onSuccess() {
        val pending = reference.get()
        reference.set(null)
        pending?.send(DataResponse.success(request))
        val logger = ReactPushSdk.logger
        logger.info("GABundleManager - Success: $bundleName")
    }

    override fun onBeginLoading() {
        val logger = ReactPushSdk.logger
        logger.info("GABundleManager - onBeginLoading: $bundleName")
    }

    override fun onFailure(e: Exception) {
        val pending = reference.get()
        reference.set(null)
        pending?.send(DataResponse.error("Failed to load bundles"))

        val logger = ReactPushSdk.logger
        logger.info("GABundleManager - Failure: $bundleName")

        // Runs after the promise is answered, so the error reply does not wait on reporting.
        SafeMode.reportError(e)
    }

    override fun onBeginLoadingPlugins(bundles: List<String>, info: BundleDownloader.PluginInfo?, error: Boolean) {
        ReactPushSdk.logger.info("Begin loading plugins: ${TextUtils.join(", ", bundles)}")
    }

    override fun onFirstLoad() {
        val logger = ReactPushSdk.logger
        logger.info("GABundleManager - onFirstLoad: $bundleName")
    }

    override fun onEndLoading() {
        val logger = ReactPushSdk.logger
        logger.info("GABundleManager - onEndLoading: $bundleName")
    }

    override fun onManifestLoaded(manifest: Manifest) {
        ReactPushSdk.logger.info("GABundleManager - onManifestLoaded: ${manifest.md5}")
    }
}
