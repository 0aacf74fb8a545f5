/*
 * Exposes bundle loading, sync and reload to the rendering engine, each answering through a
 * promise. loadBundles picks one of two paths by a feature toggle read once per module instance.
 * The default path queues the load on a single thread and waits up to 15 seconds, replying with a
 * timeout error if no callback answered. The other path hands the loader a BundleLoadListener and
 * sets no timeout. Both parse the request from JSON, reject a null or empty bundle list before
 * loading, and share an AtomicReference to the wrapped promise with the callbacks.
 */
package com.dalveren.app.dre.instantmodule.mepage

import android.text.TextUtils
import com.garena.android.appkit.logging.Logger2
import com.garena.reactpush.ReactPushSdk
import com.garena.reactpush.data.Manifest
import com.garena.reactpush.v0.ReactPushListener
import com.garena.reactpush.v0.SyncListener
import com.garena.reactpush.v4.download.BundleDownloader
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.react.AppComponentProvider
import com.dalveren.app.react.protocol.BundleLoadRequest
import com.dalveren.app.safemode.SafeMode
import com.dalveren.app.util.CollectionUtils
import com.dalveren.app.web.WebRegister
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DRERNBundleManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.navigator.BaseResponse2
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

@InstantModuleComponent("DRERNBundleManager")
class DRERNBundleManagerModule(context: InstantModuleContext?) : DRERNBundleManagerSpec(context) {
    /**
     * Read lazily on the first loadBundles call and cached for this module instance, with false
     * passed as the default.
     */
    private val rnBundleManagerOptToggle: Boolean by lazy {
        ShopeeApplication.get().component.featureToggleManager()
            .isEnabled("36f3e4e84a049d72a24fed29b0ae3bc8f57b6a02c9d993c134b18ca11420b38d", false)
    }
    /**
     * One worker thread, so loadRNBundles tasks run one after another; each can hold the thread
     * for up to 15 seconds while waiting, delaying requests queued behind it.
     */
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    override fun loadBundles(params: String, promise: DREPromise) {
        if (rnBundleManagerOptToggle) {
            loadRNBundlesOpt(params, promise)
        } else {
            loadRNBundles(params, promise)
        }
    }

    private fun loadRNBundles(params: String, promise: DREPromise) {
        // Created before parsing so that a parse failure can still be answered by the catch below.
        val callback = NavigatorPromise<DataResponse<BaseResponse2>>(promise)

        try {
            val req = WebRegister.GSON.fromJson(params, BundleLoadRequest::class.java)
            val list = req.bundles?.toList()
            if (CollectionUtils.isEmpty(list)) {
                callback.send(DataResponse.error("Bundle list must not be null or empty"))
                return
            }

            val bundlesString = TextUtils.join(", ", list!!)
            ReactPushSdk.logger
                .info("DREGABundleManager - Submitting loadBundles task for bundles: $bundlesString")
            // Parsing and validation run on the caller's thread; only the load and the wait move
            // to the executor. The surrounding catch covers parsing and submission, not exceptions
            // thrown later inside this task.
            executor.submit(Runnable {
                ReactPushSdk.logger.info("DREGABundleManager - Requested: $bundlesString")
                // Holds the promise until onSuccess, onFailure or the timeout check takes it with
                // getAndSet, so at most one of them replies.
                val reference = AtomicReference<NavigatorPromise<DataResponse<BaseResponse2>>?>(callback)
                // Counted down by onSuccess or onFailure to end the wait below early.
                val latch = CountDownLatch(1)
                AppComponentProvider
                    .get()
                    .bundleManager
                    .loader()
                    .load(object : ReactPushListener {
                        var lastProgress = 0

                        override fun onProgress(progress: Int) {
                            // Same 5-point throttle as BundleLoadListener, tracked separately for
                            // each request.
                            if (progress - lastProgress >= 5) {
                                val logger = ReactPushSdk.logger
                                logger.info("GABundleManager - onProgress: $progress for bundles: $bundlesString")
                                lastProgress = progress
                            }
                        }

                        override fun onSuccess() {
                            val pending = reference.getAndSet(null)
                            pending?.send(DataResponse.success(req))
                            val logger = ReactPushSdk.logger
                            logger.info("DREGABundleManager - Success: $bundlesString")
                            latch.countDown()
                        }

                        override fun onBeginLoading() {
                            val logger = ReactPushSdk.logger
                            logger.info("DREGABundleManager - onBeginLoading: $bundlesString")
                        }

                        override fun onFailure(e: Exception) {
                            val pending = reference.getAndSet(null)
                            pending?.send(DataResponse.error("Failed to load bundles"))
                            val logger = ReactPushSdk.logger
                            logger.info("GABundleManager - Failure: $bundlesString")
                            latch.countDown()
                            SafeMode.reportError(e)
                        }

                        override fun onBeginLoadingPlugins(
                            bundles: List<String>,
                            info: BundleDownloader.PluginInfo?,
                            error: Boolean
                        ) {
                            ReactPushSdk.logger.info("Begin loading plugins: ${TextUtils.join(", ", bundles)}")
                        }

                        override fun onFirstLoad() {
                            val logger = ReactPushSdk.logger
                            logger.info("GABundleManager - onFirstLoad: $bundlesString")
                        }

                        override fun onEndLoading() {
                            val logger = ReactPushSdk.logger
                            logger.info("DREGABundleManager - onEndLoading: $bundlesString")
                        }

                        override fun onManifestLoaded(manifest: Manifest) {
                            ReactPushSdk.logger.info("DREGABundleManager - onManifestLoaded: ${manifest.md5}")
                        }
                    }, list)
                // Wait for the loader; if it has not answered in time, report a timeout instead
                try {
                    // The boolean result is ignored; whether a callback came in time is judged by
                    // whether the reference still holds the promise. A callback arriving after
                    // this finds null and sends nothing.
                    latch.await(15L, TimeUnit.SECONDS)
                    val pending = reference.getAndSet(null)
                    if (pending != null) {
                        // Reported to the tracker with code -60 before the caller is told, and
                        // only when no callback took the promise.
                        ReactPushSdk.tracker.reportLoadFailure(list, -60, "Timeout")
                        pending.send(DataResponse.error("Bundle loading timed out after 15 seconds"))
                    }
                } catch (e: InterruptedException) {
                    // On interrupt only the exception is logged; a reply then depends on a
                    // callback still arriving.
                    Logger2.exception(e)
                }
            })
        } catch (e: Exception) {
            // A null exception message is sent as an empty string.
            callback.send(DataResponse.error(e.message ?: ""))
        }
    }

    private fun loadRNBundlesOpt(params: String, promise: DREPromise) {
        val callback = NavigatorPromise<DataResponse<BaseResponse2>>(promise)

        try {
            val req = WebRegister.GSON.fromJson(params, BundleLoadRequest::class.java)
            val list = req.bundles?.toList()
            if (list.isNullOrEmpty()) {
                callback.send(DataResponse.error("Bundle list must not be null or empty"))
                return
            }
            // Joined with a bare comma, unlike the comma and space used by the other path;
            // BundleLoadListener uses this string only in log lines.
            val bundles = list.joinToString(",")
            val reference = AtomicReference<NavigatorPromise<DataResponse<BaseResponse2>>?>(callback)
            val logger = ReactPushSdk.logger
            logger.info("GABundleManager - Loading: $bundles")
            // Returns without waiting; the reply comes only from BundleLoadListener's callbacks.
            AppComponentProvider
                .get()
                .bundleManager
                .loader()
                .load(BundleLoadListener(bundles, reference, req), list)
        } catch (e: Exception) {
            callback.send(DataResponse.error(e.message ?: ""))
        }
    }


    override fun sync(params: String?, promise: DREPromise) {
        // Maps the sync outcome to a status: 0 on error, 1 when there is no update, 2 when there
        // is one; onStart sends nothing.
        AppComponentProvider.get().sync(object : SyncListener {
            override fun onStart() {
            }

            override fun onError(e: Exception) {
                resolvePromise(promise, 0)
            }

            override fun onResult(hasUpdate: Boolean) {
                resolvePromise(promise, if (hasUpdate) 2 else 1)
            }
        })
    }

    /**
     * Resolves with a JSON string such as {"status":2}, not an object, and never rejects.
     */
    private fun resolvePromise(promise: DREPromise, status: Int) {
        promise.resolve(
            JsonObject().also { it.addProperty("status", status) }.toString()
        )
    }

    override fun reload(params: String?, promise: DREPromise?) {
        // Reloads nothing here; a non-null promise is resolved with status 1, and a null one is
        // ignored.
        promise?.let { resolvePromise(it, 1) }
    }
}
