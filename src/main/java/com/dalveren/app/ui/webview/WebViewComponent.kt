package com.dalveren.app.ui.webview

import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.ui.auth2.captcha.WebCaptchaPopupActivity
import com.dalveren.web.sdk.bridge.internal.WebBridge

/**
 * A web screen's component, as Dagger would build it from the screen's module and the signed-in
 * user: it hands the screen a new web bridge builder.
 */
class WebViewComponent(private val activityModule: ActivityModule, private val appUser: AppUser?) {
    fun inject(activity: WebCaptchaPopupActivity) {
        activity.mWebBridgeBuilder = WebBridge.Builder()
    }
}
