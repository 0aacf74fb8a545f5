/*
 * Bridges a custom-event call from JavaScript to the injected CustomEventProvider: the JSON string
 * is parsed with Gson into a CustomEventRequest and handed to the provider together with a promise
 * wrapper, which the provider uses to report the outcome.
 */
package com.dalveren.addon.customeventfeatures.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.GsonHolder
import com.dalveren.addon.customeventfeatures.CustomEventProvider
import com.dalveren.addon.customeventfeatures.json.CustomEventRequest
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

@ReactModule(
    name = RNCustomEventFeaturesModule.NAME)
class RNCustomEventFeaturesModule(
    reactContext: ReactApplicationContext,
    private val provider: CustomEventProvider)
  : ReactContextBaseJavaModule(
    reactContext) {

  @ReactMethod
  fun postCustomEvent(json: String, promise: Promise) {
    val emitter = PromiseResolver2<BridgeResults<Any>>(promise)

    try {
      val event: CustomEventRequest = GsonHolder.GSON.fromJson(json, CustomEventRequest::class.java)
      provider.track(event, emitter)
    } catch (e: Exception) {
      emitter.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  override fun getName(): String {
    return NAME
  }

  companion object {
    const val NAME = "CustomEventFeatures"
  }
}
