/*
 * Serves text assets and i18n data to the script runtime through a FileLoaderProvider and
 * LoadI18nTask. The provider loads text assets and returns them as JSON text through
 * PromiseStringCallback. i18n loads resolve with a JsonObject through PromiseJsonCallback. The
 * i18n task needs the bundle info of the running DREEngine. It is dispatched to the ANR looper
 * thread, or otherwise to the shared background executor.
 */
package com.dalveren.app.dre.instantmodule

import android.os.HandlerThread
import androidx.core.b
import com.google.gson.JsonObject
import com.dalveren.addon.datastore.bridge.web.LoadI18nTask
import com.dalveren.addon.fileloader.FileLoaderProvider
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREFileLoaderSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.packagemanager.model.DREBundleInfo

@InstantModuleComponent("DREFileLoader")
class DREFileLoader constructor(
    private val instantModuleContext: InstantModuleContext,
    provider: FileLoaderProvider
) :
    DREFileLoaderSpec(instantModuleContext) {
    val provider = provider

    override fun loadTextAsset(id: String?, promise: DREPromise?) {
        return provider.loadTextAsset(
            id,
            PromiseStringCallback(
                promise = promise
            )
        )
    }

    override fun loadI18n(id: String?, promise: DREPromise?) {
        // Only a DREEngine context carries the bundleInfo that is needed. For any other context
        // the call returns without touching the promise.
        when (instantModuleContext) {
            is DREEngine -> {
                loadI18n((instantModuleContext as DREEngine).bundleInfo, id, promise)
            }
        }
    }

    private fun loadI18n(bundle: DREBundleInfo, id: String?, promise: DREPromise?) {
        val callback = PromiseJsonCallback(promise = promise)
        // A null or empty id resolves the promise with an error JSON at once and logs against the
        // bundle, without starting a task.
        if (id.isNullOrEmpty()) {
            val json = JsonObject()
            b.e(0, json, "status", "message", "Empty params")
            callback.onJsonResult(json)
            SpLoggerHelper.log("Empty params", bundle)
            return
        }
        val task = LoadI18nTask(bundle, callback, id, 2)
        // Prefer the ANR looper thread when it is available, otherwise run in the background executor
        if (AnrLooperThread.isEnabled() && AnrLooperThread.isReady()) {
            // If posting to the looper throws, the same task goes to BackgroundExecutor instead,
            // so it still gets run.
            try {
                AnrLooperThread.handler.post(AnrExecutionPolicy.WrappedRunnable(task))
                val handlerThread: HandlerThread = AnrLooperThread.handlerThread
            } catch (e: Throwable) {
                e.message
                val handlerThread: HandlerThread = AnrLooperThread.handlerThread
                org.androidannotations.api.BackgroundExecutor.execute(task)
            }
        } else {
            org.androidannotations.api.BackgroundExecutor.execute(task)
        }
    }
}
