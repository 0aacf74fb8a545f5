/*
 * Exposes a locale lookup to React Native JavaScript. The one bridge method checks the caller's
 * screen tag, parses the JSON parameter into a LocaleRequest, and launches the provider call on
 * the shared coroutine scope. Results and errors come back through LocaleResultCallback, which
 * wraps each in a BridgeResults value and resolves the promise. Failures therefore reach
 * JavaScript as resolved error results, not as rejections.
 */
package com.dalveren.addon.locale.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.GsonHolder
import com.dalveren.addon.locale.LocaleCallback
import com.dalveren.addon.locale.LocaleProvider
import com.dalveren.addon.locale.proto.LocaleRequest
import com.dalveren.addon.locale.proto.LocaleResponse
import com.dalveren.app.util.coroutine.CoroutineHolder
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ReactModule(name = RNLocaleModule.NAME)
internal class RNLocaleModule(
  context: ReactApplicationContext,
  private val provider: LocaleProvider,
) : ReactBaseModule<ModuleHelper>(context) {

  companion object {
    const val NAME = "GALocale"
  }

  /**
   * Adapts the provider's callback interface to the promise. Success and failure both resolve and
   * never reject, so callers must check the BridgeResults status.
   */
  class LocaleResultCallback(
    private val promiseResolver: PromiseResolver<BridgeResults<LocaleResponse>>
  ): LocaleCallback {
    override fun onResult(result: LocaleResponse) {
      promiseResolver.resolve(BridgeResults.success(result))
    }

    override fun onError(throwable: Throwable) {
      // A throwable with no message resolves with an empty error string.
      promiseResolver.resolve(BridgeResults.error(throwable.message.orEmpty()))
    }

  }

  @ReactMethod
  fun getListOfCountriesWithInfo(reactTag: Int, param: String, promise: Promise) {
    val promiseResolver = PromiseResolver<BridgeResults<LocaleResponse>>(promise)

    // On a tag mismatch the error result is resolved at once and the provider is never called.
    if (!isMatchingReactTag(reactTag)) {
      promiseResolver.resolve(BridgeResults.error("Screen is not on top"))
      return
    }

    // The try covers only parsing and launching. An exception thrown inside the launched coroutine
    // is not caught here; it reaches the promise only if the provider reports it through onError.
    try {
      // Malformed JSON throws here, and the catch below turns it into an error result.
      val request = GsonHolder.GSON.fromJson(param, LocaleRequest::class.java)
      val callback = LocaleResultCallback(promiseResolver)
      (CoroutineHolder.scope.value as CoroutineScope).launch {
        provider.getListOfCountriesWithInfo(
          callback,
          request
        )
      }
    }
    catch (err: Throwable) {
      promiseResolver.resolve(BridgeResults.error(err.message.orEmpty()))
    }
  }

  override fun getName(): String {
    return RNLocaleModule.NAME
  }

  override fun initHelper(activityHolder: ActivityHolder?): ModuleHelper {
    return ModuleHelper()
  }

} // RNLocaleModule
