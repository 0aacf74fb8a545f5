/*
 * Bridges location access to JavaScript through a LocationHelper, which is built only when an
 * activity holder is present. The helper bundles the provider, a permission checker for the
 * activity's context, and the holder itself. getCachedLocation and getLocation reach the provider
 * through the helper and reject with E_NO_ACTIVITY when it is absent. getLocation runs on the UI
 * thread, needs a parseable request and a matching screen tag, and hands the outcome to a
 * LocationCallback. Activity results are forwarded to the provider along with the helper's
 * context.
 */
package com.dalveren.addon.location.bridge.react

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.location.LocationProvider
import com.dalveren.addon.location.proto.LocationData
import com.dalveren.addon.location.proto.LocationRequest
import com.dalveren.addon.location.proto.LocationResult
import com.dalveren.addon.permissions.PermissionAddon
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = RNLocationModule.NAME)
internal class RNLocationModule(
	context: ReactApplicationContext,
	private val provider: LocationProvider,
	private val permissionAddon: PermissionAddon
) :
 ReactBaseActivityResultModule<LocationHelper>(context) {

  companion object {
    const val NAME = "GALocation"
  }

  @ReactMethod
  fun getCachedLocation(json: String?, promise: Promise) {
    // Unlike getLocation, this method does not read json and makes no tag check. An empty cache
    // resolves a noCachedLocation result instead of rejecting.
    val promiseResolver = PromiseResolver<BridgeResults<LocationData>>(promise)
    // Because also returns the helper, the elvis branch runs only when getHelper() returns null.
    getHelper()?.also { helper ->
      val cachedLocation = helper.provider.cachedLocation
      if (cachedLocation == null) {
        promiseResolver.resolve(BridgeResults.noCachedLocation())
      }
      else {
        promiseResolver.resolve(BridgeResults.success(cachedLocation))
      }
    } ?: promise.reject("E_NO_ACTIVITY", "No activity is attached")
  }

  override fun onNewIntent(intent: Intent?) {
    // Do nothing
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    // With no helper attached, the result is dropped. Only the request and result codes reach the
    // provider; data is not passed on.
    getHelper()?.let { helper ->
      helper.provider.handleActivityResult(helper.activityHolder.context, requestCode, resultCode)
    }
  }

  override fun getName(): String {
    return NAME
  }

  override fun initHelper(activityHolder: ActivityHolder?): LocationHelper? {
    // A null holder yields no helper, so every getHelper()-guarded call skips the helper until an
    // activity is attached.
    return if (activityHolder == null) null
    else LocationHelper(
      provider,
      permissionAddon
        .getPermissionChecker(activityHolder.context),
      activityHolder)
  }

  @ReactMethod
  fun getLocation(instanceNo: Int, json: String?, promise: Promise) {
    // The whole body, JSON parsing included, runs on the UI thread. The promise is settled either
    // here or later by LocationCallback.
    UiThreadUtil.runOnUiThread {
      val promiseResolver = PromiseResolver<LocationResult>(promise)
      val request = JsonUtils.fromJson(json, LocationRequest::class.java)
      // Parsing is checked before the tag. A null request and a tag mismatch both lead to the same
      // E_INVALID_REQUEST rejection.
      if (request != null && isMatchingReactTag(instanceNo)) {
        // isForceRefresh is nullable, so only an explicit true forces a refresh; the fourth
        // argument is always false here.
        getHelper()?.also { helper ->
          helper.provider.requestLocation(
            helper.activityHolder.context,
            helper.permissionChecker,
            request.isForceRefresh == true,
            false,
            LocationCallback(promiseResolver)
          )
        } ?: promise.reject("E_NO_ACTIVITY", "No activity is attached")
      }
      else {
        promise.reject("E_INVALID_REQUEST", "Invalid location request")
      }
    }
  }
}
