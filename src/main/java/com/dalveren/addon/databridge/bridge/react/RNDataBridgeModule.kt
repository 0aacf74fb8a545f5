/*
 * Exposes three promise-based calls, get, post and transformText, that each parse a JSON request,
 * pass it to the DataBridgeProvider with a completion lambda, and settle the JavaScript promise
 * from the response the provider delivers. Every response goes through resolvePromise, which turns
 * a success into a resolved value and an error into a rejection.
 */
package com.dalveren.addon.databridge.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonElement
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.databridge.DataBridgeProvider
import com.dalveren.addon.databridge.proto.DataBridgeRequest
import com.dalveren.addon.databridge.proto.DataBridgeResponse
import com.dalveren.addon.databridge.proto.DataBridgeTransformRequest
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

@ReactModule(
  name = RNDataBridgeModule.MODULE_NAME,
)
class RNDataBridgeModule(private val provider: DataBridgeProvider) : ReactContextBaseJavaModule() {

  /**
   * A success resolves with its JSON data, and an error rejects with its numeric code converted to
   * a string as the rejection code. A null response, or any other response type, matches neither
   * branch and leaves the promise unsettled.
   */
  private fun resolvePromise(
    resolver: PromiseResolver2<JsonElement>,
    response: DataBridgeResponse?,
  ) {
    if (response is DataBridgeResponse.DataBridgeSuccess) {
      resolver.resolve(response.data)
    } else if (response is DataBridgeResponse.DataBridgeError) {
      resolver.promise?.reject(response.code.toString(), response.message)
    }
  }

  @ReactMethod
  fun get(reqJson: String?, promise: Promise) {
    val request = JsonUtils.fromJson(reqJson, DataBridgeRequest::class.java)
    provider.get(request) { response -> resolvePromise(PromiseResolver2(promise), response) }
  }

  @ReactMethod
  fun post(reqJson: String?, promise: Promise) {
    val request = JsonUtils.fromJson(reqJson, DataBridgeRequest::class.java)
    provider.post(request) { response -> resolvePromise(PromiseResolver2(promise), response) }
  }

  @ReactMethod
  fun transformText(reqJson: String?, promise: Promise) {
    val request = JsonUtils.fromJson(reqJson, DataBridgeTransformRequest::class.java)
    provider.transformText(request) { response -> resolvePromise(PromiseResolver2(promise), response) }
  }

  override fun getName(): String {
    return MODULE_NAME
  }

  companion object {
    const val MODULE_NAME = "GADataBridge"
  }
}
