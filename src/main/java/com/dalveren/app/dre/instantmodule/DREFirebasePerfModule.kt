/*
 * Bridges performance-trace calls from the script runtime to a PerfProvider. Each of the four
 * methods follows the same path: it parses the JSON param with the shared Gson into its request
 * type, passes it to the matching provider method and resolves the promise with whatever that
 * returns. Any exception, from parsing or from the provider, resolves with
 * BridgeResults.defaultError instead of rejecting, so the script side always gets a value. All
 * work happens on the calling thread.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.addon.common.GsonHolder
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.firebase_perf.PerfProvider
import com.dalveren.addon.firebase_perf.proto.PutAttributeRequest
import com.dalveren.addon.firebase_perf.proto.PutTraceMetricRequest
import com.dalveren.addon.firebase_perf.proto.StartTraceRequest
import com.dalveren.addon.firebase_perf.proto.StopTraceRequest
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREFirebasePerfSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver

@InstantModuleComponent("DREFirebasePerf")
class DREFirebasePerfModule(instantModuleContext: InstantModuleContext, private val provider: PerfProvider): DREFirebasePerfSpec(instantModuleContext) {
  companion object {
    const val MODULE_NAME = "DREFirebasePerf"
  }

  override fun putAttribute(param: String?, promise: DREPromise?) {
    val resolver: PromiseResolver<Any> = PromiseResolver(promise)
    try {
      // The declared non-null type makes Kotlin check the parsed value. A null param, which Gson
      // turns into null, therefore ends in the catch branch rather than reaching the provider.
      val putAttributeRequest: PutAttributeRequest = GsonHolder.gson.fromJson(param, PutAttributeRequest::class.java)
      val result = provider.putAttribute(putAttributeRequest)
      resolver.resolve(result)
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.defaultError<Any>())
    }
  }

  override fun putMetric(param: String?, promise: DREPromise?) {
    val resolver: PromiseResolver<Any> = PromiseResolver(promise)
    try {
      val putTraceMetricRequest: PutTraceMetricRequest = GsonHolder.gson.fromJson(param, PutTraceMetricRequest::class.java)
      val result = provider.putMetric(putTraceMetricRequest)
      resolver.resolve(result)
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.defaultError<Any>())
    }
  }

  override fun startTrace(param: String?, promise: DREPromise?) {
    val resolver: PromiseResolver<Any> = PromiseResolver(promise)
    try {
      val startTraceRequest: StartTraceRequest = GsonHolder.gson.fromJson(param, StartTraceRequest::class.java)
      // The module keeps no trace state between calls, and each request is passed through as
      // parsed.
      val result = provider.startTrace(startTraceRequest)
      resolver.resolve(result)
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.defaultError<Any>())
    }
  }

  override fun stopTrace(param: String?, promise: DREPromise?) {
    val resolver: PromiseResolver<Any> = PromiseResolver(promise)
    try {
      val stopTraceRequest: StopTraceRequest = GsonHolder.gson.fromJson(param, StopTraceRequest::class.java)
      val result = provider.stopTrace(stopTraceRequest)
      resolver.resolve(result)
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.defaultError<Any>())
    }
  }
}
