/*
 * Exposes model download and loading operations of ModelDownloaderProvider to JavaScript as calls
 * that take a string and resolve with a JSON string. Every method except getAppnameRegion parses
 * its param into a ModelDownloaderRequest, calls the matching provider method directly, and
 * resolves with the serialized response. There is no tag check, no helper and no activity
 * handling. Where a context is passed on, it is the application context given to the constructor.
 */
package com.dalveren.addon.modeldownloader.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.modeldownloader.ModelDownloaderProvider
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest
import com.dalveren.navigator.ResultSerializer
import com.dalveren.react.sdk.util.GsonUtils

/**
 * Extends ReactContextBaseJavaModule directly, so no activity or helper lifecycle is involved.
 */
@ReactModule(name = RNModelDownloaderModule.NAME)
internal class RNModelDownloaderModule (
  private val context: ReactApplicationContext,
  private val provider: ModelDownloaderProvider
) : ReactContextBaseJavaModule(context) {

  companion object {
    const val NAME = "DSModelDownloader"
  }

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun getAppnameRegion(param: String, promise: Promise) {
    // param is not read; the response depends only on the context.
    val response = provider.getAppnameRegion(context)
    // The promise resolves with a JSON string, not a structured object, so JavaScript must parse
    // it.
    promise.resolve(ResultSerializer.GSON.toJson(response))
  }

  @ReactMethod
  fun initDownloader(param: String, promise: Promise) {
    // If param is empty, the promise is neither resolved nor rejected. Every method below follows
    // the same rule.
    if(param.isNotEmpty()) {
      // Requests are parsed with GsonUtils.GSON, while responses are written with
      // ResultSerializer.GSON.
      val request = GsonUtils.GSON.fromJson<ModelDownloaderRequest>(param, ModelDownloaderRequest::class.java)
      // The provider call is synchronous, and its result is serialized only after it returns.
      val response = provider.initDownloader(context, request)
      promise.resolve(ResultSerializer.GSON.toJson(response))
    }
  }

  @ReactMethod
  fun downloadModel(param: String, promise: Promise) {
    if(param.isNotEmpty()) {
      // Nothing here catches errors. A parse failure or a provider exception propagates out of the
      // method and leaves the promise unsettled by this code.
      val request = GsonUtils.GSON.fromJson<ModelDownloaderRequest>(param, ModelDownloaderRequest::class.java)
      val response = provider.downloadModel(context, request)
      promise.resolve(ResultSerializer.GSON.toJson(response))
    }
  }

  @ReactMethod
  fun downloadProductLineModels(param: String, promise: Promise) {
    // Same shape as the other download methods; only the provider method differs.
    if (param.isNotEmpty()) {
      val request = GsonUtils.GSON.fromJson<ModelDownloaderRequest>(param, ModelDownloaderRequest::class.java)
      val response = provider.downloadProductLineModels(context, request)
      promise.resolve(ResultSerializer.GSON.toJson(response))
    }
  }

  @ReactMethod
  fun downloadAllModels(param: String, promise: Promise) {
    if(param.isNotEmpty()) {
      val request = GsonUtils.GSON.fromJson<ModelDownloaderRequest>(param, ModelDownloaderRequest::class.java)
      // Each call builds a fresh request from param; no state is kept between calls.
      val response = provider.downloadAllModels(context, request)
      promise.resolve(ResultSerializer.GSON.toJson(response))
    }
  }

  @ReactMethod
  fun cleanModels(param: String, promise: Promise) {
    if(param.isNotEmpty()) {
      val request = GsonUtils.GSON.fromJson<ModelDownloaderRequest>(param, ModelDownloaderRequest::class.java)
      // Cleaning also receives the application context along with the request.
      val response = provider.cleanModels(context, request)
      promise.resolve(ResultSerializer.GSON.toJson(response))
    }
  }

  @ReactMethod
  fun loadModel(param: String, promise: Promise) {
    if(param.isNotEmpty()) {
      val request = GsonUtils.GSON.fromJson<ModelDownloaderRequest>(param, ModelDownloaderRequest::class.java)
      // loadModel and loadProductLineModels pass only the request, without the context.
      val response = provider.loadModel(request)
      promise.resolve(ResultSerializer.GSON.toJson(response))
    }
  }

  @ReactMethod
  fun loadProductLineModels(param: String, promise: Promise) {
    if (param.isNotEmpty()) {
      val request = GsonUtils.GSON.fromJson<ModelDownloaderRequest>(param, ModelDownloaderRequest::class.java)
      val response = provider.loadProductLineModels(request)
      promise.resolve(ResultSerializer.GSON.toJson(response))
    }
  }

} // RNModelDownloaderModule
