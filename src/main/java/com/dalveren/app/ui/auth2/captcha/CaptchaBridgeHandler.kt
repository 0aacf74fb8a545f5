package com.dalveren.app.ui.auth2.captcha

import com.dalveren.app.web.WebHelper
import com.dalveren.web.sdk.bridge.internal.WebBridgeModule
import com.google.gson.JsonParser

/**
 * The captcha page's bridge module ("captcha"): the page hands over the captcha's code when it is
 * done (`{"code": n}`), which the pop-up keeps as its result before it closes. A request that is
 * not a JSON object leaves the pop-up open.
 */
class CaptchaBridgeHandler(
    private val activity: WebCaptchaPopupActivity,
    private val webHelper: WebHelper,
    private val useEventBus: Boolean
) : WebBridgeModule<String, Unit>() {
    override fun getModuleName(): String = "captcha"

    override fun onBridgeCalled(request: String?) {
        val json = try {
            JsonParser.parseString(request ?: return).asJsonObject
        } catch (e: RuntimeException) {
            return
        }
        val code = json.get("code")
        activity.captchaCode = if (code == null || code.isJsonNull) null else code.asInt
        activity.finish()
    }
}
