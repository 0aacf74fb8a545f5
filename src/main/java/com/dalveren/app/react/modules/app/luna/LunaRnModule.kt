/*
 * Serves GALunaManager.getValue calls from JavaScript off the calling thread. getValue wraps the
 * promise in a PromiseResolver2 and hands resolveValue to executeBg. executeBg runs it on the ANR
 * looper thread when that thread is up, and otherwise on BackgroundExecutor. resolveValue parses
 * the key string itself as JSON and resolves with its re-serialized text, or with an error
 * response.
 */
package com.dalveren.app.react.modules.app.luna

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.garena.android.appkit.logging.Logger2
import com.google.gson.JsonElement
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.app.util.luna.LunaValue
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.util.GsonHelper
import org.androidannotations.api.BackgroundExecutor

@ReactModule(name = LunaRnModule.NAME)
class LunaRnModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    companion object {
        const val NAME = "GALunaManager"

        /**
         * The runnable is posted to the looper's handler wrapped in
         * AnrExecutionPolicy.WrappedRunnable. If the looper thread is not both running and alive,
         * or if posting throws, it goes to BackgroundExecutor instead.
         */
        private fun executeBg(runnable: Runnable) {
            val anrHandler = if (AnrLooperThread.isRunning() && AnrLooperThread.isAlive()) {
                AnrLooperThread.handler
            } else null

            if (anrHandler != null) {
                try {
                    anrHandler.post(AnrExecutionPolicy.WrappedRunnable(runnable))
                } catch (t: Throwable) {
                    t.message
                    BackgroundExecutor.execute(runnable)
                }
            } else {
                BackgroundExecutor.execute(runnable)
            }
        }

        fun resolveValue(key: String?, c: PromiseResolver2<DataResponse<LunaValue>>) {
            // A null or empty key skips parsing. That case and a parse failure, which is only
            // logged, both reach the error resolve below, so the promise is settled on every path.
            if (!key.isNullOrEmpty()) {
                try {
                    val jsonStr = JsonUtils.toJson(GsonHelper.fromJson(key, JsonElement::class.java))
                    c.resolve(DataResponse.success(LunaValue(jsonStr)))
                    return
                } catch (e: Exception) {
                    Logger2.d(e)
                }
            }
            c.resolve(DataResponse.error())
        }
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun getValue(key: String?, promise: Promise) {
        val c = PromiseResolver2<DataResponse<LunaValue>>(promise)
        executeBg {
            resolveValue(key, c)
        }
    }
}
