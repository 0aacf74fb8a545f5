/*
 * Lets JavaScript request the current account's uid. getAccountInfo asks a UserInfoProvider for it
 * and resolves with a Response holding a UserInfo, or with an error Response. One provider is
 * created per module instance and reused across calls.
 */
package com.ixbevo.addons.common.sdkinfo

import androidx.appcompat.c
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.ixbevo.addons.common.sdkinfo.proto.Response
import com.ixbevo.addons.common.sdkinfo.proto.UserInfo
import com.ixbevo.addons.common.sdkinfo.provider.UserInfoProvider

@ReactModule(name = SPPUserInfoModule.NAME)
class SPPUserInfoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  val provider = UserInfoProvider()

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun getAccountInfo(params: String, promise: Promise) {
    // params goes only to this call and does not affect the uid lookup.
    c.i(TAG, "[getAccountInfo] params: $params")
    val resolver = PromiseResolver<Response>(promise)
    try {
      // The catch covers only exceptions thrown while fetchUid itself runs; an exception thrown
      // inside a later callback is not caught here.
      provider.fetchUid { uid: String ->
        val builder = UserInfo.Builder()
        builder.uid = uid
        // Success is errorCode 0 with an empty errorMsg, and uid is the only UserInfo field set.
        resolver.resolve(Response(0, "", UserInfo(builder)))
      }
    } catch (e: Exception) {
      // Failures also resolve rather than reject, with errorCode 1, the exception message
      // (possibly null) and no data.
      resolver.resolve(Response(errorCode = 1, errorMsg = e.message, data = null))
    }
  }

  companion object {
    const val NAME = "SPPUserInfo"
    private const val TAG = "SPPUserInfoModule"
  }
}
