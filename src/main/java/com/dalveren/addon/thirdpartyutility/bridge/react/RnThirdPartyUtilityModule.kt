/*
 * Bridges one call, showThirdPartyBackButton, to React Native under the name GAThirdPartyUtility.
 * The JSON params are parsed into a ThirdPartyBackButtonRequest and passed to the provider with a
 * ShowBackButtonCallback. That callback resolves the promise with success when the message is
 * null, or otherwise with the given text as an error.
 */
package com.dalveren.addon.thirdpartyutility.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.thirdpartyutility.ThirdPartyUtilityProvider
import com.dalveren.addon.thirdpartyutility.proto.ThirdPartyBackButtonRequest
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

@ReactModule(name = RnThirdPartyUtilityModule.NAME)
class RnThirdPartyUtilityModule(
    reactContext: ReactApplicationContext,
    private val provider: ThirdPartyUtilityProvider
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "GAThirdPartyUtility"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun showThirdPartyBackButton(params: String, promise: Promise) {
        PromiseResolver2<BridgeResults<JsonUtils>>(promise).let {
            try {
                val request = JsonUtils.fromJson(params, ThirdPartyBackButtonRequest::class.java)
                provider.showThirdPartyBackButton(request, ShowBackButtonCallback(it))
            } catch (exception: Exception) {
                // An exception from parsing or from the provider call resolves the promise rather
                // than rejecting it. The result carries the exception's message, or a fixed
                // fallback text when that message is null.
                it.resolve(BridgeResults.error(exception.message ?: "Show third party back button failed."))
            }
        }
    }

}
