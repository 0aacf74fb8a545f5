/*
 * Exposes feature-component operations to React Native JavaScript, each taking a JSON string that
 * Gson parses into a params model and answering through the promise with a BridgeResults value.
 * Component downloads and prefetches go through ComponentSync tasks, data prefetches through
 * DataPrefetch with results stored in ComponentCache, and bundle loading reads catalog entries
 * from fcContext.store and runs them in the catalyst instance. Long work runs on one shared
 * coroutine scope on Dispatchers.Default, while impression resets run on the UI queue thread
 * because they look up views by tag. The loadedComponents set is shared across calls, so a bundle
 * that has loaded once is skipped by later loadComponentBundles calls.
 */
package com.dalveren.marketplacecomponents.react

import android.view.ViewGroup
import androidx.core.view.children
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.util.Constants
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.marketplacecomponents.core.ChooseCoverArtCallback
import com.dalveren.marketplacecomponents.core.ComponentErrors
import com.dalveren.marketplacecomponents.core.FCPlatform
import com.dalveren.marketplacecomponents.core.cache.ComponentCache
import com.dalveren.marketplacecomponents.intents.ComponentSync
import com.dalveren.marketplacecomponents.intents.DataPrefetch
import com.dalveren.marketplacecomponents.logger.Logger
import com.dalveren.marketplacecomponents.react.models.DownloadCustomComponentParams
import com.dalveren.marketplacecomponents.react.models.LoadComponentBundlesParams
import com.dalveren.marketplacecomponents.react.models.PrefetchComponentsParams
import com.dalveren.marketplacecomponents.react.models.ResetImpressionsParams
import com.dalveren.marketplacecomponents.react.models.SendTaskResultParams
import com.dalveren.navigator.ResultSerializer
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.util.GsonHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * React Native module for Feature Components (FC).
 *
 * Failures are reported by resolving the promise with an error result rather than
 * rejecting it.
 */
@ReactModule(name = FeatureComponentModule.NAME)
class FeatureComponentModule(
    reactContext: ReactApplicationContext,
    lazyFcContext: Lazy<ChooseCoverArtCallback>,
) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Resolved from the injected Lazy on first access, which can be on the calling thread
     * (prefetchComponents builds its tasks before launching) or inside a coroutine.
     */
    internal val fcContext by lazyFcContext

    /**
     * SupervisorJob lets one failed child coroutine end without cancelling the other running
     * calls; the scope is created only when the first method launches work.
     */
    private val coroutineScope: CoroutineScope by lazy {
        // Keeps uncaught coroutine failures from crashing the process.
        CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, e ->
            Logger.instance.error(FeatureComponentModule::class.java.simpleName, "Uncaught coroutine failure", e)
        })
    }

    /**
     * Builds a handler bound to one call's promise, so an exception thrown anywhere inside that
     * call's coroutine still answers the JS side with an error result. Passing it to launch
     * replaces the scope-level handler for that coroutine, because a context element of the same
     * key overrides the one in the scope.
     */
    private fun resolvingHandler(result: PromiseResolver2<BridgeResults<JsonUtils>>) =
        CoroutineExceptionHandler { _, e ->
            Logger.instance.error(TAG, "Uncaught coroutine failure", e)
            // A throwable without a message gives an error result with an empty message.
            result.resolve(BridgeResults.error(e.message ?: ""))
        }

    /**
     * Concurrent set because loadRNBundle adds to it from coroutines that may run at the same time
     * for different calls; it holds the ids of bundles that loaded without throwing.
     */
    internal val loadedComponents = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    private val TAG = FeatureComponentModule::class.java.simpleName

    override fun getName(): String = NAME

    //region ComponentSync

    /**
     * Downloads and stores a single component.
     */
    @ReactMethod
    fun downloadCustomComponent(params: String?, promise: Promise) {
        val result = PromiseResolver2<BridgeResults<JsonUtils>>(promise)

        val componentParams = try {
            GsonHelper.GsonHolder.fromJson(params, DownloadCustomComponentParams::class.java)
        } catch (e: Throwable) {
            Logger.instance.error(TAG, "Error in downloadCustomComponent", e)
            result.resolve(BridgeResults.error(e.message ?: ""))
            return
        }

        coroutineScope.launch(resolvingHandler(result)) {
            val componentSync =
                ComponentSync(fcContext)

            // Exactly one Download task is queued, so at most one result is expected back.
            componentSync.tasks.add(
                ComponentSync.Task.Download(componentParams.componentId, componentParams.componentZipUrl)
            )
            // Only the first result is read; an empty result list makes getOrNull return null,
            // which is reported as a missing sync result.
            val resultJson: BridgeResults<JsonUtils> =
                when (val res = componentSync.execute(16).getOrNull(0)) {
                    is ComponentSync.Result.Failed -> {
                        // Falls back to a generic message when the failure carries no throwable or
                        // the throwable has no message.
                        val msg = "${res.error?.message ?: "Failed to download or store component zip."}"
                        Logger.instance.warn(TAG, msg)
                        BridgeResults.error(msg)
                    }

                    is ComponentSync.Result.Success -> {
                        BridgeResults.success()
                    }

                    null -> {
                        Logger.instance.warn(TAG, "Missing sync result.")
                        BridgeResults.error("Missing sync result.")
                    }
                }
            result.resolve(resultJson)
        }
    }

    /**
     * Downloads each component in the specified manifest for the requested platforms.
     */
    @ReactMethod
    fun prefetchComponents(params: String?, promise: Promise) {
        val result = PromiseResolver2<BridgeResults<JsonUtils>>(promise)

        val prefetchParams = try {
            GsonHelper.GsonHolder.fromJson(params, PrefetchComponentsParams::class.java)
        } catch (e: Throwable) {
            Logger.instance.warn(TAG, "Failed to parse params.\n\tparams=$params", e)
            result.resolve(BridgeResults.error(e.message ?: ""))
            return
        }

        val componentList = prefetchParams.components

        // Validation happens before any coroutine is launched, so an empty list is answered at
        // once on the calling thread.
        if (componentList.isNullOrEmpty()) {
            val msg = "Missing or empty 'components' param."
            Logger.instance.info(TAG, "$msg\n\tparams=$params")
            result.resolve(BridgeResults.error(msg))
            return
        }

        val componentSync = ComponentSync(fcContext)
        // Each component contributes one Prefetch task per platform from toFCPlatformEnum; for
        // example, two components with platforms "RN" and null give three tasks, one RN task and
        // then a NATIVE and an RN task.
        componentList.forEach { c ->
            toFCPlatformEnum(c.platforms).forEach { platform ->
                componentSync.tasks.add(ComponentSync.Task.Prefetch(c.componentId, platform))
            }
        }

        coroutineScope.launch(resolvingHandler(result)) {
            // Runs every queued task; any Failed result in the list makes the whole call an error.
            val results = componentSync.executeAll()
            val failed = results.filterIsInstance<ComponentSync.Result.Failed>()
            // Failed component ids are joined with commas into the error message, for example
            // "a,b".
            val failedComponentIds = failed.joinToString(",") { it.componentId }
            val bridgeResult = if (failed.isEmpty()) {
                BridgeResults.success()
            } else {
                Logger.instance.info(
                    TAG,
                    "Failed to download one or more components.\n\tfailedComponentIds=$failedComponentIds\n\tparams=$params\n\t"
                )
                BridgeResults.error("Failed to download one or more components: $failedComponentIds")
            }
            result.resolve(bridgeResult)
        }
    }

    //endregion

    /**
     * Prefetch data for the specified components.
     * Stores the result in the data cache.
     */
    @ReactMethod
    fun prefetchData(params: String?, promise: Promise) {
        val result = PromiseResolver2<BridgeResults<JsonUtils>>(promise)

        try {
            val prefetchParams = GsonHelper.GsonHolder.fromJson(params, PrefetchDataParams::class.java)

            // The list is checked here, outside the coroutine, so a missing list never starts
            // background work.
            val fetchList = prefetchParams.fetchList
            if (fetchList.isNullOrEmpty()) {
                result.resolve(BridgeResults.error("fetchList is null or empty"))
                return
            }

            coroutineScope.launch(resolvingHandler(result)) {
                // Entries are fetched one after another, each with its own DataPrefetch that
                // targets the component and uses fcContext.env as its base URL.
                fetchList.forEach { fetch ->
                    val dataPrefetch = DataPrefetch(fcContext)
                    dataPrefetch.target = DataPrefetch.Target.ComponentTarget(fetch.componentId)
                    dataPrefetch.baseUrl = fcContext.env
                    // The request body is a new JSONObject built from the string form of the
                    // entry's data.
                    dataPrefetch.json = JSONObject(fetch.data.toString())

                    val fetchResult = dataPrefetch.execute()
                    // A payload exists only for a Success result; any other result type leads to
                    // the else branch.
                    val payload = (fetchResult as? DataPrefetch.Result.Success)?.payload

                    if (payload != null) {
                        try {
                            // The cached entry is keyed by both component id and version, so each
                            // version of a component is cached separately.
                            ComponentCache.store(
                                ComponentCache.CacheKey(fetch.componentId, fetch.version),
                                JSONObject(payload)
                            )
                        } catch (e: Throwable) {
                            val msg = "Failed to prefetch data: ${e.message}"
                            // Covers failures while building the JSONObject from the payload text
                            // or while storing it.
                            result.resolve(BridgeResults.error(msg))
                        }
                    } else {
                        // Any non-Success result is cast to Failure to read its error message for
                        // the JS side.
                        val msg = "Failed to prefetch data: ${(fetchResult as DataPrefetch.Result.Failure).error.message}"
                        result.resolve(BridgeResults.error(msg))
                    }
                }
                // Reached once the loop has gone through every entry in fetchList.
                result.resolve(BridgeResults.success())
            }
        } catch (e: Exception) {
            // Catches Exceptions thrown on the calling thread while parsing params or validating
            // the list; errors inside the coroutine go to resolvingHandler instead.
            result.resolve(BridgeResults.error(e.message ?: ""))
        }
    }

    /**
     * Loads the specified component bundles into the RN runtime.
     */
    @ReactMethod
    fun loadComponentBundles(params: String?, promise: Promise) {
        val result = PromiseResolver2<BridgeResults<JsonUtils>>(promise)

        try {
            val componentParams =
                GsonHelper.GsonHolder.fromJson(params,
                    LoadComponentBundlesParams::class.java
                )

            val componentList = componentParams.componentList
            if (componentList.isNullOrEmpty()) {
                // Thrown so that the outer catch turns it into a logged error result.
                throw IllegalArgumentException("componentList is null or empty.")
            }

            // The outer catch only covers parsing and validation; anything thrown inside this
            // coroutine goes to the launch's exception handler instead.
            coroutineScope.launch(resolvingHandler(result)) {
                // Per-component failures are collected instead of thrown, so one bad bundle does
                // not stop the rest from loading.
                val errors = ArrayList<Pair<String, Throwable>>()
                val missingComponents = ArrayList<String>()

                // Pre-load any already cached components.
                for (componentId in componentList.toHashSet() - loadedComponents) {
                    // Each id reached here is distinct and not yet loaded; for example,
                    // ["a","a","b"] with "b" already loaded visits only "a".
                    try {
                        // A null catalog entry means the component is not stored locally yet, so
                        // it is deferred to the download phase below rather than treated as an
                        // error.
                        val catalogComponent = fcContext.store.load(componentId, false)
                        if (catalogComponent == null) {
                            missingComponents.add(componentId)
                        } else {
                            // A catalog entry without a bundle path throws IllegalStateException
                            // via error(), which the catch records as a failure for this id.
                            val bundlePath = catalogComponent.bundlePath
                                ?: error("Missing RN bundle path for '${componentId}'")
                            loadRNBundle(
                                componentId = componentId,
                                bundlePath = bundlePath.path,
                                assetsPath = catalogComponent.assetsPath,
                            )
                        }
                    } catch (e: Throwable) {
                        errors.add(componentId to e)
                        Logger.instance.warn(FC_TAG, "Failed to load RN bundle '$componentId'", e)
                    }
                }

                // Second phase: only ids that were absent from the store are downloaded, and only
                // for the RN platform.
                if (missingComponents.isNotEmpty()) {
                    // Download all missing components and store them in the catalog.
                    val componentSync =
                        ComponentSync(fcContext)
                    componentSync.addPrefetchTasks(
                        missingComponents.map { it to FCPlatform.RN }
                    )
                    // The returned results are not inspected; whether each download worked is
                    // found out by loading the entry from the store again.
                    componentSync.execute(16)

                    for (componentId in missingComponents) {
                        try {
                            // An entry still absent after the sync becomes a not-found error for
                            // that id.
                            val catalogComponent = fcContext.store.load(componentId, false)
                                ?: throw ComponentErrors.instance.notFound(componentId)
                            val bundlePath = catalogComponent.bundlePath
                                ?: error("Missing RN bundle path for '${componentId}'")
                            loadRNBundle(
                                componentId = componentId,
                                bundlePath = bundlePath.path,
                                assetsPath = catalogComponent.assetsPath,
                            )
                        } catch (e: Throwable) {
                            errors.add(componentId to e)
                            Logger.instance.warn(FC_TAG, "Failed to load RN bundle '$componentId'", e)
                        }
                    }
                }

                // Success requires no failure in either phase; for example, failures for "a" and
                // "c" produce "Failed to load one or more components: a,c".
                if (errors.isEmpty()) {
                    result.resolve(BridgeResults.success())
                } else {
                    val msg = "Failed to load one or more components: ${errors.joinToString(",") { it.first }}"
                    result.resolve(BridgeResults.error(msg))
                }
            }
        } catch (e: Exception) {
            // Only parsing and validation errors reach this point, because the coroutine's
            // exceptions are handled by resolvingHandler.
            Logger.instance.warn(FC_TAG, "Failed to load RN bundles.\n\tparams=$params", e)

            val msg = e.message ?: "Failed to load RN bundles.\n\tparams=$params"
            result.resolve(BridgeResults.error(msg))
        }
    }

    /**
     * Runs the bundle file in the current catalyst instance, passing its path as both the file
     * name and the source URL and loading asynchronously, then records the assets folder and marks
     * the id as loaded. If loading the script throws, neither the asset map nor loadedComponents
     * is updated, so a later call tries the bundle again.
     */
    internal fun loadRNBundle(componentId: String, bundlePath: String, assetsPath: File?) {
        Logger.instance.debug(
            FC_TAG,
            "Attempting to load RN bundle.\n" +
                    "\tcomponentId=$componentId\n" +
                    "\tbundlePath=$bundlePath\n" +
                    "\tassetsPath=${assetsPath?.path}"
        )
        reactApplicationContext.catalystInstance.loadScriptFromFile(bundlePath, bundlePath, false)
        if (assetsPath != null) {
            // Registers the component's assets folder in the shared map keyed by component id,
            // overwriting any earlier entry for that id.
            Constants.COMPONENT_ASSET_DIRECTORY_MAP[componentId] = assetsPath
        }
        // Added only after the script call returns, which is what lets loadComponentBundles skip
        // this id next time.
        loadedComponents.add(componentId)

        Logger.instance.debug(
            FC_TAG,
            "Successfully loaded RN bundle.\n" +
                    "\tcomponentId=$componentId\n" +
                    "\tbundlePath=$bundlePath\n" +
                    "\tassetsPath=${assetsPath?.path}"
        )
    }

    /**
     * Any value other than "NATIVE" or "RN", including null, selects both platforms.
     */
    private fun toFCPlatformEnum(platform: String?): Set<FCPlatform> {
        return when (platform) {
            "NATIVE" -> setOf(FCPlatform.NATIVE)
            "RN" -> setOf(FCPlatform.RN)
            else -> setOf(FCPlatform.NATIVE, FCPlatform.RN)
        }
    }

    // region Impressions

    @ReactMethod
    fun resetAllImpressions(
        viewTag: Int,
        promise: Promise,
    ) {
        val result = PromiseResolver2<BridgeResults<JsonUtils>>(promise)
        // View lookup by tag runs on the UI queue thread, so the promise is resolved from that
        // thread as well.
        reactApplicationContext.runOnUiQueueThread {
            val view = try {
                // Resolve directly on UI-thread.
                reactApplicationContext
                    .getNativeModule(UIManagerModule::class.java)!!
                    .resolveView(viewTag)
            } catch (t: Throwable) {
                Logger.instance.error(TAG, "Error in resetAllImpressions", t)
                // Covers a missing UIManagerModule (the !! throws) as well as a failed lookup of
                // the tag.
                result.resolve(BridgeResults.error(t.message ?: ""))
                return@runOnUiQueueThread
            }

            // A resolved view that is not a ViewGroup resets nothing, yet the call still reports
            // success.
            if (view is ViewGroup) {
                iterateOverChildViewGroups(view) { it.resetImpression() }
            }

            result.resolve(BridgeResults.success())
        }
    }

    /**
     * Walks the view hierarchy starting at [vg] and applies [func] to each view that
     * implements [ResetImpression], without descending into such a view.
     */
    private fun iterateOverChildViewGroups(
        vg: ViewGroup,
        func: (ResetImpression) -> Unit,
    ) {
        // The root is checked first, so when the given group itself implements ResetImpression
        // only it is reset and its children are not visited.
        if (vg is ResetImpression) {
            func(vg)
        } else {
            // Children that are not ViewGroups are skipped, so a plain View implementing
            // ResetImpression is never reached by this walk.
            vg.children.forEach {
                if (it is ViewGroup) {
                    iterateOverChildViewGroups(it, func)
                }
            }
        }
    }

    /**
     * Takes component ids as strings, parses each one as a view tag, and resets each view that
     * implements ResetImpression. A failed lookup stops the loop and answers with that error,
     * leaving the views already reset as they are. Unsupported views are collected and reported
     * together after the loop, for example tags 5 and 9 with only 5 supported give an error
     * listing [9] while 5 is still reset.
     */
    @ReactMethod
    fun resetImpressions(params: String?, promise: Promise) {
        val result = PromiseResolver2<BridgeResults<JsonUtils>>(promise)
        val resetImpressionParams = try {
            GsonHelper.GsonHolder.fromJson(params, ResetImpressionsParams::class.java)
        } catch (e: Throwable) {
            Logger.instance.error(TAG, "Error in resetImpressions", e)
            result.resolve(BridgeResults.error(e.message ?: ""))
            return
        }
        reactApplicationContext.runOnUiQueueThread {
            val invalidViews = mutableListOf<Int>()
            for (componentId in resetImpressionParams.componentIds) {
                val componentId = componentId.toInt()
                val view = try {
                    reactApplicationContext
                        .getNativeModule(UIManagerModule::class.java)!!
                        .resolveView(componentId)
                } catch (e: Throwable) {
                    Logger.instance.error(TAG, "Error in resetImpressions", e)
                    result.resolve(BridgeResults.error(e.message ?: ""))
                    return@runOnUiQueueThread
                }
                if (view is ResetImpression) {
                    view.resetImpression()
                } else {
                    invalidViews.add(componentId)
                }
            }
            if (invalidViews.size > 0) {
                val msg = "Unsupported Component(s): $invalidViews\""
                Logger.instance.warn(TAG, "Error in resetImpressions: $msg")
                result.resolve(BridgeResults.error(msg))
                return@runOnUiQueueThread
            }
            result.resolve(BridgeResults.success())
        }
    }

    // endregion

    @ReactMethod
    fun sendTaskResult(params: String?, promise: Promise) {
        // Unlike the other methods, this one resolves the raw promise with a serialized
        // BridgeResults instead of going through PromiseResolver2.
        val sendTaskResultParams = try {
            GsonHelper.GsonHolder.fromJson(params, SendTaskResultParams::class.java)
        } catch (e: Throwable) {
            promise.resolve(
                ResultSerializer.serialize(
                    BridgeResults.error(e.message ?: "")
                )
            )
            return
        }
        // No per-call handler is passed here, so an exception from submitResult goes to the
        // scope-level handler, which only logs it.
        coroutineScope.launch {
            fcContext.taskManager.submitResult(sendTaskResultParams.taskId, sendTaskResultParams.result)
            promise.resolve(ResultSerializer.serialize(BridgeResults.success()))
        }
    }

    /**
     * NAME is the module name JavaScript uses to find this bridge; FC_TAG labels the
     * bundle-loading logs, while TAG labels the rest.
     */
    companion object {
        // Used for mapping React Native method calls to the actual Native Module.
        const val NAME = "FeatureComponentBridge"
        private const val FC_TAG = "FEATURE_COMPONENTS"
    }
}
