/*
 * Exposes cookie reading and writing to React Native. getCookies hands work to
 * ThreadUtils.execute; that work asks the provider's cookie handler for a URL's headers and
 * flattens the first Cookie header into a name-to-value JSON object. setCookie parses a JSON
 * request, passes it through the provider's interceptor, checks its domain with CookieManager and
 * stores it as a Set-cookie header. Exceptions caught along the way are logged and the promise is
 * still resolved, never rejected.
 */
package com.dalveren.addon.cookies.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonObject
import com.dalveren.addon.common.BridgeResponse
import com.dalveren.addon.common.GsonHolder
import com.dalveren.addon.cookies.CookieProvider
import com.dalveren.addon.cookies.impl.CookieProviderImpl
import com.dalveren.addon.cookies.impl.interceptor.CookieInterceptRequest
import com.dalveren.addon.cookies.proto.SetCookieRequest
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.network.http.util.NetworkHttpUtils
import com.dalveren.app.react.ReactAddonProviders.CookieProviderAdapter
import com.dalveren.cookiesmanager.CookieManager
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.util.ThreadUtils
import java.net.URI

@ReactModule(name = RNCookieModule.NAME)
class RNCookieModule(
    reactContext: ReactApplicationContext,
    private val provider: CookieProvider
) : ReactContextBaseJavaModule(reactContext) {

    private fun getCookiesOnUi(url: String, promiseResolver: PromiseResolver2<JsonObject>) {
        val impl = provider as CookieProviderAdapter
        NetworkHttpUtils.setCookieEnabled(true)
        val cookiesMap = JsonObject()
        try {
            // Passing empty request headers returns the stored cookies for the URI. A malformed
            // URL throws here, and the promise then resolves with an empty object.
            val cookieHeaders = impl.cookieHandler[URI(url), HashMap()]
            // Only the first Cookie header value is read, split on ';'. All spaces are stripped,
            // so "a=b=c; d=1" becomes {a: "b=c", d: "1"}, and a piece with no '=' is skipped.
            cookieHeaders["Cookie"]?.firstOrNull()?.split(';')?.forEach {
                // split only at the first '=' so that values containing '=' stay whole
                val cookies = (it.trim().replace(" ", ""))
                        .split("=", limit = 2)
                if (cookies.size > 1) {
                    cookiesMap.addProperty(cookies[0].trim(), cookies[1])
                }
            }
        } catch (e: Exception) {
            ApmLogger.getInstance().logException(e)
        }
        promiseResolver.resolve(cookiesMap)
    }

    @ReactMethod
    fun getCookies(url: String?, promise: Promise) {
        val promiseResolver2 = PromiseResolver2<JsonObject>(promise)
        if (url == null) {
            promiseResolver2.resolve(JsonObject())
            return
        }
        ThreadUtils.execute { getCookiesOnUi(url, promiseResolver2) }
    }

    private fun setCookieOnUi(url: String, params: SetCookieRequest, promiseResolver: PromiseResolver2<BridgeResponse>) {
        val impl = provider as CookieProviderImpl
        // The status stays 0 if interception or storage throws, becomes 1 once the cookie is
        // stored, and becomes 2 when the domain fails validation.
        var status = 0
        try {
            // The intercepted request is destructured, and its url and params shadow the
            // arguments, so any rewrite by the interceptor decides what gets validated and stored.
            impl.interceptor.intercept(CookieInterceptRequest(url, params)).let { (url, params) ->
                val domain = params.domain()
                if (CookieManager.getInstance().isValid(domain)) {
                    impl.cookieHandler.put(URI(url), mapOf("Set-cookie" to mutableListOf(params.cookieString())))
                    status = 1
                } else {
                    status = 2
                }
            }
        } catch (e: Exception) {
            ApmLogger.getInstance().logException(e)
        }
        promiseResolver.resolve(BridgeResponse(status))
    }

    @ReactMethod
    fun setCookie(url: String?, paramsJson: String?, promise: Promise) {
        val promiseResolver2 = PromiseResolver2<BridgeResponse>(promise)
        try {
            // A missing url, a null parse result or a parse exception all resolve status 0 without
            // queuing any work.
            val params: SetCookieRequest? = GsonHolder.GSON.fromJson(paramsJson, SetCookieRequest::class.java)
            if (url != null && params != null) {
                ThreadUtils.execute { setCookieOnUi(url, params, promiseResolver2) }
            } else {
                promiseResolver2.resolve(BridgeResponse(0))
            }
        } catch (e: Exception) {
            promiseResolver2.resolve(BridgeResponse(0))
        }
    }

    override fun getName(): String = NAME

    companion object {
        const val NAME = "GACookies"
    }
}
