/*
 * Shows a web captcha in a popup and, when the push data asks for it, returns the captcha outcome
 * as an activity result. onCreate builds and injects a WebViewComponent before the base class
 * starts. createWebBridge then reads IS_USE_EVENT_BUS from the push JSON and adds a
 * CaptchaBridgeHandler to the injected builder. Whatever captchaCode holds on finish or back press
 * is packed into a WebCaptchaResult.
 */
package com.dalveren.app.ui.auth2.captcha

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.JsonParser
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.base.BaseEvent
import com.dalveren.app.ui.webview.WebViewComponent
import com.dalveren.app.util.ActivityComponentHolder
import com.dalveren.app.util.ActivityEventListener
import com.dalveren.navigator.NavigatorData
import com.dalveren.web.sdk.bridge.internal.WebBridge
import com.dalveren.webpopup.WebPopupActivity
import javax.inject.Inject

class WebCaptchaPopupActivity : WebPopupActivity(), ActivityComponentHolder, ActivityEventListener {

    lateinit var mComponent: WebViewComponent

    @Inject
    lateinit var mWebBridgeBuilder: WebBridge.Builder

    var captchaCode: Int? = null
    private var useEventBus: Boolean = false

    override fun createWebBridge(): WebBridge {
        val webHelper = ShopeeApplication.getInstance().appUser!!.webHelper()
        val intent = intent
        // Without PUSH_DATA_KEY the default push data is parsed, and a missing IS_USE_EVENT_BUS
        // key leaves useEventBus false.
        val data = if (intent.hasExtra("PUSH_DATA_KEY")) intent.getStringExtra("PUSH_DATA_KEY") else NavigatorData.DEFAULT_PUSH_DATA
        val pushJson = JsonParser.parseString(data).asJsonObject
        val temp = pushJson.get("IS_USE_EVENT_BUS")
        useEventBus = temp?.asBoolean ?: false
        mWebBridgeBuilder.addModule(CaptchaBridgeHandler(this, webHelper, useEventBus))
        return mWebBridgeBuilder.build()
    }

    private fun sendResultIfNeeded() {
        // A result is set only when useEventBus is true; a null captchaCode is still sent, as a
        // WebCaptchaResult with code null.
        if (useEventBus) {
            val intent = Intent()
            intent.putExtra("EXTRA_WEB_CAPTCHA_RESULT", WebCaptchaResult(captchaCode))
            setResult(Activity.RESULT_OK, intent)
        }
    }

    override fun finish() {
        sendResultIfNeeded()
        super.finish()
    }

    override fun onBackPressed() {
        sendResultIfNeeded()
        super.onBackPressed()
    }

    /**
     * Injection runs before super.onCreate, so mWebBridgeBuilder is already set if the base class
     * builds the bridge in its own onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val applicationContext = applicationContext
        if (applicationContext !is ShopeeApplication) {
            ShopeeApplication.getInstance().initialize(applicationContext)
        }
        val appUser = (applicationContext as ShopeeApplication).appUser
        mComponent = WebViewComponent(ActivityModule(this, this), appUser)
        mComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onEventStart(event: BaseEvent<*>?) {}

    override fun getComponent(): Any {
        return mComponent
    }

    override fun onEventEnd(event: BaseEvent<*>?) {}
}
