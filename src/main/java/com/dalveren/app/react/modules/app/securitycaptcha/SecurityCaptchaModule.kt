/*
 * Answers JavaScript's GASecurityCaptcha.isOnCaptcha by asking the application's activity tracker
 * for the current top activity. It resolves with a serialized CaptchaResult flag, and the name
 * argument is not read. An exception while reaching the tracker or reading the URL resolves the
 * promise with a serialized error result, so the promise is resolved on both paths.
 */
package com.dalveren.app.react.modules.app.securitycaptcha

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.webview.WebPageActivity
import com.dalveren.navigator.ResultSerializer

@ReactModule(name = SecurityCaptchaModule.NAME)
class SecurityCaptchaModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    companion object {
        const val NAME = "GASecurityCaptcha"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun isOnCaptcha(name: String, promise: Promise) {
        try {
            // This is true only when the top activity is a WebPageActivity whose current URL
            // contains "verify/traffic". Any other top activity gives false.
            val topAc = ShopeeApplication.get().component.activityTracker().activity
            val onCaptcha = topAc is WebPageActivity && topAc.currentUrl().contains("verify/traffic")
            // The boolean travels inside a success result from BridgeResults, the same helper that
            // builds the error result below.
            promise.resolve(ResultSerializer.serialize(BridgeResults.success(CaptchaResult(onCaptcha))))
        } catch (e: Exception) {
            promise.resolve(ResultSerializer.serialize(BridgeResults.error()))
        }
    }
}
