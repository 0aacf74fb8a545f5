/*
 * Starts data collection requested from JavaScript and reports the results as device events
 * instead of through a promise. startDataCollection checks the React tag against the current
 * activity, parses the request and starts one provider collection per content type. Each
 * collection's CollectDataCallback later calls emitResponse, which sends the response JSON under
 * COLLECT_DATA_EVENT.
 */
package com.dalveren.addon.datapoint.bridge.rn

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.datapoint.proto.DataPointProvider
import com.dalveren.addon.datapoint.proto.DataPointRequest
import com.dalveren.addon.datapoint.proto.DataPointResponse
import com.dalveren.react.sdk.activity.ReactTagsProvider

@ReactModule(name = RNDataPointModule.MODULE_NAME)
class RNDataPointModule(ctx: ReactApplicationContext, private val provider: DataPointProvider) :
    ReactContextBaseJavaModule(ctx) {

  @ReactMethod
  fun startDataCollection(reactTag: Int, params: String) {
    // Calls are silently dropped unless the current activity shows the React view of that
    // reactTag.
    if (!isMatchingReactTag(reactTag)) {
      return
    }

    // A request that fails to parse, or that lists no content types, also ends the call without
    // emitting any event.
    val request = JsonUtils.fromJson(params, DataPointRequest::class.java) ?: return
    if (request.contentTypes.isNullOrEmpty()) {
      return
    }

    // Each entry starts its own collection, so two entries produce two provider calls and, once
    // both complete, two events. A repeated entry is collected twice.
    for (contentType in request.contentTypes) {
      collectContentType(contentType)
    }
  }

  private fun collectContentType(contentType: String) {
    val callback = CollectDataCallback(contentType, this)
    provider.collect(contentType, callback)
  }

  internal fun emitResponse(response: DataPointResponse) {
    reactApplicationContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(
        COLLECT_DATA_EVENT, response.toJson())
  }

  override fun getName(): String {
    return MODULE_NAME
  }

  /**
   * Having no current activity, or one that does not implement ReactTagsProvider, counts as no
   * match.
   */
  private fun isMatchingReactTag(reactTag: Int): Boolean {
    val current = currentActivity
    if (current == null) {
      return false
    }

    if (current !is ReactTagsProvider) {
      return false
    }

    return current.getReactTags().contains(reactTag)
  }

  companion object {
    const val MODULE_NAME = "GADataPoint"
    const val COLLECT_DATA_EVENT = "COLLECT_DATA_EVENT"
  }
}
