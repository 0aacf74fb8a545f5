/*
 * startWorker describes the script as a bundle, takes an engine from the pool, keeps it under a
 * new id and resolves the promise with that id. postWorkerMessage and stopWorker find the engine
 * by that id. Ids come from one counter shared by every module instance, while each instance keeps
 * its own map of workers.
 */
package com.dalveren.leego.instantmodule

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREWorkerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.pool.DREEnginePool
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs a script file of the bundle in a worker: an engine of its own, with its own JS thread, taken
 * from the engine pool. A message posted to a worker reaches its script's `DREWorker.onMessage`;
 * stopping a worker releases its engine.
 */
@InstantModuleComponent(DREWorkerModule.MODULE_NAME)
class DREWorkerModule(context: InstantModuleContext) : DREWorkerSpec(context) {

    companion object {
        const val MODULE_NAME = "DREWorker"

        /**
         * Ids start at 1 and never repeat within the process.
         */
        private val nextWorkerId = AtomicInteger()
    }

    private val workers = ConcurrentHashMap<Int, DREEngine>()

    override fun startWorker(filePath: String?, promise: DREPromise?) {
        if (filePath.isNullOrEmpty()) {
            promise?.reject(Exception("filePath is empty"))
            return
        }
        val rootPath = moduleContext.bundlePath.orEmpty()
        // A relative path names a file of the calling bundle.
        val path = if (filePath.startsWith("/")) filePath else File(rootPath, filePath).path
        val workerId = nextWorkerId.incrementAndGet()
        val parent = moduleContext as? DREEngine
        // The bundle name is the namespace plus "_worker_" and the id, for example
        // "home_worker_3", so each worker's engine gets its own name.
        val bundleInfo = DREBundleInfo(parent?.bundleInfo?.dreAsset, "${moduleContext.namespace}_worker_$workerId",
            parent?.versionCode ?: 0, path, rootPath, false)
        val engine = DREEnginePool.getOrCreateDREEngine(bundleInfo, true)
        workers[workerId] = engine
        // The listener is told of the engine before initForEngine is called.
        parent?.dreContextManager?.curDREContext?.mWorkerListener?.onWorkerCreated(engine)
        engine.initForEngine(DREEngine.FROM_WORKER, false, path, path)
        // The id goes back as a double, the script's number type.
        promise?.resolve(workerId.toDouble())
    }

    override fun stopWorker(workerId: Double, promise: DREPromise?) {
        // toInt drops any fraction, so 2.0 finds worker 2.
        val engine = workers.remove(workerId.toInt())
        if (engine == null) {
            promise?.reject(Exception("no worker $workerId"))
            return
        }
        // The engine is released under the bundle name it was created with.
        DREEnginePool.releaseEngine(engine.bundleInfo.bundleName, engine)
        promise?.resolve(true)
    }

    override fun postWorkerMessage(workerId: Double, message: String?, promise: DREPromise?) {
        val engine = workers[workerId.toInt()]
        if (engine == null) {
            promise?.reject(Exception("no worker $workerId"))
            return
        }
        // The message text is passed as the single argument.
        engine.callJsFunction(MODULE_NAME, "onMessage", message)
        promise?.resolve(true)
    }
}
