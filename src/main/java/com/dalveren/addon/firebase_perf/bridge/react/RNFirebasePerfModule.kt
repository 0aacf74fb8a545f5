/*
 * Bridges four performance-trace operations from JavaScript, under the name GAFirebasePerf, to the
 * injected PerfProvider. Each method follows the same path: it parses the JSON params with
 * GsonHolder.gson into its own request type and calls the matching provider method. It then
 * serialises the returned result with NavigatorGson.gson and resolves the promise with that text.
 * Any exception from parsing or from the provider is caught and becomes a serialised unknown-error
 * result, so in these methods the promise is only ever resolved, never rejected.
 */
package com.dalveren.addon.firebase_perf.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.GsonHolder
import com.dalveren.addon.firebase_perf.PerfProvider
import com.dalveren.addon.firebase_perf.proto.PutAttributeRequest
import com.dalveren.addon.firebase_perf.proto.PutTraceMetricRequest
import com.dalveren.addon.firebase_perf.proto.StartTraceRequest
import com.dalveren.addon.firebase_perf.proto.StopTraceRequest
import com.dalveren.navigator.NavigatorGson

@ReactModule(name = RNFirebasePerfModule.MODULE_NAME)
class RNFirebasePerfModule(
        reactContext: ReactApplicationContext,
        private val mProvider: PerfProvider
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val MODULE_NAME = "GAFirebasePerf"
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    @Suppress("unused")
    fun putAttribute(params: String, promise: Promise) {
        try {
            // Gson returns null rather than throwing for an empty string, so in that case the
            // provider is called with a null request.
            val request = GsonHolder.gson.fromJson(params, PutAttributeRequest::class.java)
            val result = mProvider.putAttribute(request)
            promise.resolve(NavigatorGson.gson.toJson(result))
        } catch (e: Exception) {
            // The exception and its message are dropped, and JavaScript sees only the generic
            // unknown error, which is the same in all four methods.
            promise.resolve(NavigatorGson.gson.toJson(BridgeResults.unknownError()))
        }
    }

    @ReactMethod
    @Suppress("unused")
    fun putMetric(params: String, promise: Promise) {
        try {
            val request = GsonHolder.gson.fromJson(params, PutTraceMetricRequest::class.java)
            val result = mProvider.putMetric(request)
            promise.resolve(NavigatorGson.gson.toJson(result))
        } catch (e: Exception) {
            promise.resolve(NavigatorGson.gson.toJson(BridgeResults.unknownError()))
        }
    }

    @ReactMethod
    @Suppress("unused")
    fun startTrace(params: String, promise: Promise) {
        try {
            // A trace is started with a StartTraceRequest; the shape of the result is decided by
            // the provider and passed through unchanged.
            val request = GsonHolder.gson.fromJson(params, StartTraceRequest::class.java)
            val result = mProvider.startTrace(request)
            promise.resolve(NavigatorGson.gson.toJson(result))
        } catch (e: Exception) {
            promise.resolve(NavigatorGson.gson.toJson(BridgeResults.unknownError()))
        }
    }

    @ReactMethod
    @Suppress("unused")
    fun stopTrace(params: String, promise: Promise) {
        try {
            // StopTraceRequest is parsed the same way as the other requests, and stopTrace follows
            // the identical catch-and-resolve pattern.
            val request = GsonHolder.gson.fromJson(params, StopTraceRequest::class.java)
            val result = mProvider.stopTrace(request)
            promise.resolve(NavigatorGson.gson.toJson(result))
        } catch (e: Exception) {
            promise.resolve(NavigatorGson.gson.toJson(BridgeResults.unknownError()))
        }
    }
}
