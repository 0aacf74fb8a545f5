/*
 * Exposes a React Native method that turns a JSON request into a coin animation on the current
 * activity. The request is parsed and validated, then handed to the UI thread, where the launcher
 * plays it. The promise is answered only through the resolver with a BridgeResults value, and
 * failures are resolved as error results rather than rejected.
 */
package com.dalveren.addon.coinanimation.bridge.react

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonSyntaxException
import com.dalveren.addon.coinanimation.CoinAnimationLauncher
import com.dalveren.addon.coinanimation.proto.AnimationRequest
import com.dalveren.addon.coinanimation.proto.CoinAnimationListener
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

@ReactModule(name = RNCoinAnimationModule.NAME)
class RNCoinAnimationModule(
    reactContext: ReactApplicationContext,
    private val provider: CoinAnimationLauncher
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName() = NAME

    @ReactMethod
    fun show(requestId: Int, requestJson: String?, promise: Promise) {
        val resolver = PromiseResolver2<BridgeResults<Any>>(promise)
        val request: AnimationRequest? = try {
            JsonUtils.fromJson(requestJson, AnimationRequest::class.java)
        } catch (e: JsonSyntaxException) {
            resolver.resolve(BridgeResults.error("Request must contain only integral values."))
            return
        }
        if (null == request) {
            resolver.resolve(BridgeResults.error("Request must not be null"))
            return
        }
        // Requests whose coin count is not positive are refused before any activity lookup or
        // thread hop.
        if (request.isNonPositive) {
            resolver.resolve(BridgeResults.error("Coins to add should be more than 0"))
            return
        }
        // Reading currentActivity once means the null check and the later runOnUiThread act on the
        // same instance.
        val activity = currentActivity
        if (activity != null) {
            activity.runOnUiThread(
                ShowOnUiThreadRunnable(
                    module = this,
                    activity = activity,
                    request = request,
                    resolver = resolver
                )
            )
        } else {
            resolver.resolve(BridgeResults.error("No current activity"))
        }
    }

    private fun showOnUiThread(activity: Activity, request: AnimationRequest, resolver: PromiseResolver2<BridgeResults<Any>>) {
        try {
            // Success is resolved in onEnd, so the JavaScript promise stays pending until the
            // animation finishes. onStart resolves nothing.
            provider.play(activity, request.coins, request.value, object : CoinAnimationListener {
                override fun onStart() {}
                override fun onEnd() {
                    resolver.resolve(BridgeResults.success())
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown synchronously by play land here. A null message becomes an
            // empty error string.
            resolver.resolve(BridgeResults.error(e.message ?: ""))
        }
    }

    /**
     * This carries the arguments across to the UI thread and calls back into the module's private
     * method.
     */
    private class ShowOnUiThreadRunnable(
        private val module: RNCoinAnimationModule,
        private val activity: Activity,
        private val request: AnimationRequest,
        private val resolver: PromiseResolver2<BridgeResults<Any>>
    ) :
        Runnable {
        override fun run() {
            module.showOnUiThread(activity, request, resolver)
        }
    }

    companion object {

        /**
         * JavaScript looks up the module by this name, so changing it breaks existing callers.
         */
        const val NAME = "CoinAnimation"
    }

}
