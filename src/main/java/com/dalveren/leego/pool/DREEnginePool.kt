/*
 * Keeps a process-wide LRU cache of up to five DREEngines keyed by bundle name, each wrapped in a
 * DREEngineCacheModel that counts holders. Callers retain through getOrCreateDREEngine or
 * getExistingDREEngine and give back through stopJSCContext. The asset update listener, rollback
 * handling and critical memory trims release only engines with no holders. Each release notifies
 * enginePoolCallback and drops the bundle from loadBundles. Code-push engines sit in a separate
 * map outside the LRU, and JS-thread work is posted through executeSafely.
 */
package com.dalveren.leego.pool

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.util.LruCache
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.PreloadManager
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.packagemanager.AssetUpdateListener
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.tools.ThreadUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

object DREEnginePool {
    const val TAG = "DRE-ENGINE-EnginePool"

    /**
     * Holds at most 5 models. Beyond that, LruCache drops the least recently used one itself and
     * an idle dropped engine is released; one still retained stays with the page that uses it.
     */
    private val enginePool: LruCache<String, DREEngineCacheModel> = object : LruCache<String, DREEngineCacheModel>(5) {
        // Explicit remove and put replacement also reach this method with evicted false. Those
        // cases are skipped because releaseEngine does its own teardown after removing the entry.
        override fun entryRemoved(evicted: Boolean, key: String, oldValue: DREEngineCacheModel, newValue: DREEngineCacheModel?) {
            if (evicted && oldValue.retainCount <= 0) {
                val bundleInfo = oldValue.dreEngine.bundleInfo
                oldValue.dreEngine.releaseEngine()
                DREAdapter.enginePoolCallback?.onEngineDestory(bundleInfo.bundleName, bundleInfo.versionCode)
                loadBundles.remove(key)
            }
        }
    }
    private val codePushPool: MutableMap<String, DREEngine> = mutableMapOf()

    /**
     * Mirrors bundles that have a pooled engine: an entry is added on creation and removed on
     * release or idle eviction. It is concurrent because getLoadedBundleInfo hands it out for use
     * outside the lock.
     */
    private val loadBundles = ConcurrentHashMap<String, DREBundleInfo>()

    /**
     * Decides whether a successful asset update is followed by a preload of that module.
     */
    var enablePreload: Boolean = true

    init {
        DREAssetManager.addAssetUpdateListener(object : AssetUpdateListener {
            override fun onAssetUpdateSuccess(asset: DREAsset, updateSuccessParam: AssetUpdateListener.UpdateSuccessParam) {
                onBundleUpdate(asset)
            }

            override fun onRollbackListReady() {
                doReleaseRollbackEngine()
            }
        })
    }

    /**
     * The callback fires only when the size is 1 after the put, e.g. an empty pool getting its
     * first engine. A put into a full pool leaves the size at 5, so it does not fire.
     */
    private fun addEngineCacheModel(bundleName: String, model: DREEngineCacheModel) {
        enginePool.put(bundleName, model)
        if (enginePool.size() == 1) {
            DREAdapter.enginePoolCallback?.onHasAnEntry()
        }
    }

    /**
     * onEmpty fires whenever the pool is empty after the call, including when bundleName was not
     * present in an already empty pool.
     */
    private fun removeEngineCacheModel(bundleName: String): DREEngineCacheModel? {
        val value = enginePool.remove(bundleName)
        if (enginePool.size() == 0) {
            DREAdapter.enginePoolCallback?.onEmpty()
        }
        return value
    }

    fun clearCachedEngines() {
        // Iterates a snapshot so releaseEngine can change the pool mid-loop. Taking the lock per
        // model keeps the zero-count check and the removal atomic against a concurrent retain.
        // Passing the engine makes releaseEngine skip a name that now maps to a newer engine.
        for (model: DREEngineCacheModel in enginePool.snapshot().values) {
            synchronized(DREEnginePool) {
                if (model.retainCount == 0) {
                    releaseEngine(model.bundleName, model.dreEngine)
                }
            }
        }
    }

    @SuppressLint("LongLogTag")
    @Synchronized
    fun getOrCreateDREEngine(bundleInfo: DREBundleInfo, retain: Boolean): DREEngine {
        // LruCache.get marks the entry most recently used, which shields it from the next
        // eviction.
        var model = enginePool.get(bundleInfo.bundleName)
        if (model == null) {
            val jsEngine = DREEngine(bundleInfo = bundleInfo)
            model = DREEngineCacheModel(jsEngine, bundleInfo.bundleName)
            addEngineCacheModel(bundleInfo.bundleName, model)
            loadBundles[bundleInfo.bundleName] = bundleInfo
        }
        if (retain) {
            model.retain()
        }

        return model.dreEngine
    }

    @Synchronized
    fun getExistingDREEngine(bundleName: String, retain: Boolean): DREEngine? {
        val model = enginePool.get(bundleName)
        if (retain && model != null) {
            model.retain()
        }

        return model?.dreEngine
    }

    @Synchronized
    fun getCodePushDREEngine(bundleInfo: DREBundleInfo): DREEngine {
        var jsEngine = codePushPool.get(bundleInfo.bundleName)
        if (jsEngine == null) {
            // The engine is built with an executor that runs every task on the UI thread.
            jsEngine = DREEngine({ ThreadUtils.runOnUiThread { it.run() } }, bundleInfo)
            codePushPool[bundleInfo.bundleName] = jsEngine
        }
        return jsEngine
    }

    @Synchronized
    fun releaseCodePushDREEngine(bundleInfo: DREBundleInfo) {
        val jsEngine = codePushPool[bundleInfo.bundleName]
        jsEngine?.releaseEngine()
    }

    @Synchronized
    fun stopJSCContext(bundleName: String) {
        // This is the holder-side counterpart to retain. DREEngineCacheModel.release decides
        // whether the engine is removed.
        val model = enginePool.get(bundleName)
        model?.release()
    }

    @SuppressLint("LongLogTag")
    fun releaseEngine(bundleName: String, engine: DREEngine? = null) {
        val model: DREEngineCacheModel?
        synchronized(DREEnginePool) {
            // A non-null engine is released only if it is still the one cached under bundleName.
            // With null, whatever is cached is released.
            if (engine != null && engine != enginePool.get(bundleName)?.dreEngine) {
                return
            }
            model = removeEngineCacheModel(bundleName)
        }

        // Native teardown and the callback run outside the lock, so a slow release does not block
        // other pool callers.
        model?.let {
            val bundleInfo = it.dreEngine.bundleInfo
            it.dreEngine.releaseEngine()
            DREAdapter.enginePoolCallback?.onEngineDestory(
                bundleInfo.bundleName,
                bundleInfo.versionCode
            )
            loadBundles.remove(bundleName)
        }
    }

    /**
     * Forces GC in every cached context, retained ones included. Unlike the idle-time GC in
     * DREEngineCacheModel.release, it runs as soon as each engine's executor picks it up.
     */
    fun gcEngines() {
        for ((_, value) in enginePool.snapshot()) {
            val cxtId = value.dreEngine.getJSContextId()
            val r = Runnable {
                JavaScriptRuntime.forceGc(cxtId)
                val cacheDir = DynamicRenderingEngineSDK.appContext.externalCacheDir
                if (cacheDir != null && DebugUtil.shouldDumpJsMem()) {
                    JavaScriptRuntime.dumpMemory(
                        cxtId,
                        "${cacheDir.absolutePath}/${System.currentTimeMillis()}engine.heapsnapshot"
                    )
                }
            }
            executeSafely(value.dreEngine.jsExecutor, r)
        }
    }

    fun getEngineCount(): Int {
        return enginePool.size()
    }

    fun getAsset(moduleName: String): DREAsset? {
        // Scanning a snapshot instead of calling get leaves the LRU order unchanged.
        for ((key, value) in enginePool.snapshot()) {
            if (key == moduleName) {
                return value.dreEngine.bundleInfo.dreAsset
            }
        }

        return null
    }

    fun registerAppLifecycle(context: Context) {
        context.registerComponentCallbacks(object : ComponentCallbacks2 {
            @SuppressLint("SwitchIntDef", "LongLogTag")
            override fun onTrimMemory(level: Int) {
                // Only these two trim levels act. Idle engines are released first, and then the
                // engines that remain, which are retained, are garbage collected.
                if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    clearCachedEngines()
                    gcEngines()
                }
            }

            override fun onConfigurationChanged(newConfig: Configuration) {
            }

            override fun onLowMemory() {
            }

        })
    }

    fun getLoadedBundleInfo(): Map<String, DREBundleInfo> {
        // Returns the live concurrent map rather than a copy, so callers see later additions and
        // removals.
        return loadBundles
    }

    private fun doReleaseRollbackEngine() {
        for ((k, v) in enginePool.snapshot()) {
            // Retained engines are skipped here. Their last release runs the same rollback check
            // in DREEngineCacheModel.release.
            if (v.retainCount != 0) {
                continue
            }
            val bl = v.dreEngine.bundleInfo.bundleName
            val ver = v.dreEngine.bundleInfo.versionCode
            val isUpdate = DREAssetManager.isRollback(bl, ver)
            if (isUpdate && v.retainCount == 0) {
                releaseEngine(bl)
            }
        }
    }

    private fun onBundleUpdate(asset: DREAsset) {
        for ((k, v) in enginePool.snapshot()) {
            if (v.retainCount != 0) {
                continue
            }
            val bl = v.dreEngine.bundleInfo.bundleName
            val ver = v.dreEngine.bundleInfo.versionCode
            // The check is done against each idle engine's own bundle, not only the updated
            // asset's module, so any outdated idle engine is dropped.
            val isUpdate = DREAssetManager.hasNewVersion(bl, ver)
            if (v.retainCount == 0 && isUpdate) {
                releaseEngine(bl)
            }
        }

        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("onBundleUpdate preload ${asset.assetInfo}", null)

        if (enablePreload) {
            PreloadManager.preload(
                asset.moduleName
            )
        }
    }


    // Posts the task through the ANR watchdog handler when it is usable, otherwise runs it
    // on the given executor or on the global fallback executor.
    fun executeSafely(executor: Executor, runnable: Runnable) {
        // If the watchdog looper is not ready or its thread is unavailable, AnrExecutionPolicy
        // chooses between the global executor and the given one. Failures are reported, not
        // thrown.
        if (!AnrLooperThread.isLooperReady() || !AnrLooperThread.isThreadAvailable()) {
            try {
                if (AnrExecutionPolicy.shouldRunOnGlobal(runnable, executor)) {
                    GlobalExecutors.defaultExecutor.execute(runnable)
                } else {
                    executor.execute(runnable)
                }
            } catch (e: Throwable) {
                ApmLogger.get().report(e)
            }
            return
        }
        try {
            // If posting to the watchdog handler throws, the same executor fallback as above is
            // used.
            AnrLooperThread.mHandler.post(AnrExecutionPolicy.AnrPostRunnable(executor, runnable))
        } catch (e: Throwable) {
            try {
                if (AnrExecutionPolicy.shouldRunOnGlobal(runnable, executor)) {
                    GlobalExecutors.defaultExecutor.execute(runnable)
                } else {
                    executor.execute(runnable)
                }
            } catch (e1: Throwable) {
                ApmLogger.get().report(e1)
            }
        }
    }


}
