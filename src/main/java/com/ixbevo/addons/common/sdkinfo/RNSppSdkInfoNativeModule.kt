/*
 * Gives React Native JavaScript the SDK's intercept host list and version in two ways: as module
 * constants and through the async getSDKInfo call. Both read SdkBootstrap.interceptorHosts while
 * holding the SdkBootstrap monitor, and fall back to an empty list if that read throws.
 * getConstants returns a plain map keyed "interceptDomainList" and "version". getSDKInfo wraps the
 * same data in SDKInfo and resolves its promise with ResultSerializer's output.
 */
package com.ixbevo.addons.common.sdkinfo

import androidx.appcompat.c
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.navigator.ResultSerializer
import com.ixbevo.addons.common.sdkinfo.proto.SDKInfo
import com.ixbevo.basesdk.SdkBootstrap
import com.ixbevo.basesdk.util.VersionUtil

/**
 * This literal repeats NAME, and JavaScript finds the module by it, so change both together.
 */
@ReactModule(name = "SPPSDKInfo")
class RNSppSdkInfoNativeModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return NAME
  }

  override fun getConstants(): MutableMap<String, Any> {
    val hosts = try {
      // Locking on SdkBootstrap orders this read only against other code that synchronizes on the
      // same object.
      synchronized(SdkBootstrap) {
        SdkBootstrap.interceptorHosts
      }
    } catch (ex: Throwable) {
      c.r(TAG, "get intercept hosts error. ", ex)
      emptyList<String>()
    }
    c.i(TAG, "interceptorHosts inject constants ---> $hosts")
    return mutableMapOf<String, Any>(
      Pair("interceptDomainList", hosts),
      Pair("version", VersionUtil.getVersion(gitVersionCode = ""))
    )
  }

  @ReactMethod
  fun getSDKInfo(promise: Promise) {
    val hosts = try {
      synchronized(SdkBootstrap) {
        SdkBootstrap.interceptorHosts
      }
    } catch (ex: Throwable) {
      c.r(TAG, "get intercept hosts error. ", ex)
      emptyList()
    }
    val result = SDKInfo(
      interceptHosts = hosts,
      version = VersionUtil.getVersion(gitVersionCode = ""),
    )
    c.i(TAG, "[getSDKInfo]  result -> $result")
    // The promise never rejects here, so a failed host read shows up only as an empty
    // interceptHosts.
    promise.resolve(ResultSerializer.serialize<SDKInfo>(result));
  }

  companion object {
    const val NAME = "SPPSDKInfo"
    private const val TAG = "RNSppSdkInfoNativeModule"
  }
}
