/*
 * Pairs a cached DREEngine with its bundle name and a count of current holders, kept by
 * DREEnginePool. When release brings the count to zero, it either removes the engine from the pool
 * or keeps it cached and schedules a one-off JS garbage collection on the engine's JS executor.
 */
package com.dalveren.leego.pool

import android.os.Looper
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.context.EngineStatus
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.packagemanager.DREAssetManager

data class DREEngineCacheModel(val dreEngine: DREEngine, val bundleName: String, var retainCount: Int = 0) {
    fun retain() {
        retainCount++
    }

    /**
     * Once the count is still above zero, the engine stays as is. At zero or below, the engine is
     * dropped if its bundle is rolled back, has a newer version, has module caching off or is in
     * the error state. Otherwise it stays cached.
     */
    fun release() {
        retainCount--
        if (retainCount > 0) {
            return
        }

        if (DREAssetManager.isRollback(dreEngine.bundleInfo.bundleName, dreEngine.bundleInfo.versionCode)) {
            DREEnginePool.releaseEngine(bundleName)
            return
        }

        if (DREAssetManager.hasNewVersion(dreEngine.bundleInfo.bundleName, dreEngine.bundleInfo.versionCode)) {
            DREEnginePool.releaseEngine(bundleName)
            return
        }

        if (!dreEngine.isModuleCacheEnabled() || dreEngine.engineStatus == EngineStatus.EngineStateError) {
            DREEnginePool.releaseEngine(bundleName)
        } else {
            // Looks the engine up with retain false, so the count is unchanged. If the entry was
            // already evicted or removed, the lookup gives null and no GC is scheduled.
            DREEnginePool.getExistingDREEngine(bundleName, false)?.let {
                val jsCorndteCxtId = it.getJSContextId()
                val r = Runnable {
                    // Force a GC once the JS thread's queue is idle, and dump the JS heap when the debug flag allows it
                    Looper.myQueue().addIdleHandler {
                        JavaScriptRuntime.forceGc(jsCorndteCxtId)
                        val cacheDir = DynamicRenderingEngineSDK.appContext.externalCacheDir
                        if (cacheDir != null && DebugUtil.shouldDumpJsMem()) {
                            JavaScriptRuntime.dumpMemory(
                                jsCorndteCxtId,
                                "${cacheDir.absolutePath}/${System.currentTimeMillis()}engine.heapsnapshot"
                            )
                        }
                        // Returning false removes the idle handler after its first run, so the GC
                        // and dump happen once per release.
                        false
                    }
                }
                DREEnginePool.executeSafely(it.jsExecutor, r)
            }
        }
    }
}
