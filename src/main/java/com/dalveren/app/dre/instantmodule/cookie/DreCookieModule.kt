/*
 * Bridges cookie reads and writes between callers and a DreCookieManager built from the module's
 * context. Each bridge call returns at once when no promise is given, and otherwise runs its work
 * through ThreadUtils.execute, so the promise is resolved from that task. Reading turns the first
 * Cookie header for a URL into a JSON object of name-value pairs. Writing parses a JSON request
 * into one Set-cookie header and stores it for the URL. Failures resolve with "" or
 * BridgeResponse(0) instead of rejecting.
 */
package com.dalveren.app.dre.instantmodule.cookie

import com.google.gson.JsonObject
import com.dalveren.addon.common.BridgeResponse
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DRECookiesSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import com.dalveren.addon.cookies.proto.SetCookieRequest
import com.dalveren.react.sdk.util.GsonHelper
import com.dalveren.react.sdk.util.ThreadUtils
import java.net.URI

@InstantModuleComponent("DRECookies")
class DreCookieModule(private val instantModuleContext: InstantModuleContext) : DRECookiesSpec(instantModuleContext) {

    /**
     * Created once per module instance in init and shared by both bridge calls.
     */
    private var dreCookieMgr: DreCookieManager? = null
    init {
        dreCookieMgr = DreCookieManager(instantModuleContext.context)
    }

    companion object {

        /**
         * For a header "a=1; b=x=y" this resolves {"a":"1","b":"x=y"}: the limit of 2 keeps later
         * '=' in the value, names are trimmed, and values are kept as they are.
         */
        private fun getCookiesInternal(promise: DREPromise, url: String, module: DreCookieModule) {
            val resolver = PromiseResolver<String>(promise)
            try{
                // A malformed URL throws URISyntaxException, which resolves "".
                val uri = URI(url)
                module.dreCookieMgr?.let { mgr ->
                    mgr.get(uri, LinkedHashMap<String, List<String>>())?.let{
                        it["Cookie"]?.let {
                            val builder = JsonObject()
                            // Only the first Cookie header value is parsed; parts without '=' are
                            // dropped.
                            it[0].split(";".toRegex()).forEach {
                                val sp = it.split("=".toRegex(), 2)
                                if (sp.count() > 1) {
                                    builder.addProperty(sp[0].trim { it <= ' ' }, sp[1])
                                }
                            }
                            resolver.resolve(builder.toString())
                        }
                    }
                }
            } catch (e: Exception){
                resolver.resolve("")
            }
        }

        /**
         * Resolves BridgeResponse(1) after the put, and 0 when the JSON, the URI or the store
         * throws.
         */
        private fun setCookieInternal(promise: DREPromise, cookieJson: String, url: String, module: DreCookieModule) {
            val resolver = PromiseResolver<BridgeResponse>(promise)
            try {
                val cookie = GsonHelper.json2Bean(cookieJson, SetCookieRequest::class.java)
                val headers: MutableMap<String, List<String>> = LinkedHashMap()
                val cookieList = mutableListOf<String>()
                cookieList.add(cookie.cookieString())
                headers["Set-cookie"] = cookieList
                val uri = URI(url)
                module.dreCookieMgr?.put(uri, headers)
                resolver.resolve(BridgeResponse(1))
            } catch (e: Exception) {
                resolver.resolve(BridgeResponse(0))
            }
        }
    }

    val moduleName = "GACookies"

    fun getName(): String = moduleName

    override fun getCookies(url: String, promise: DREPromise?) {
        // Without a promise there is nowhere to deliver a result, so no work is queued.
        promise ?: return
        ThreadUtils.execute { getCookiesInternal(promise, url, this) }
    }

    override fun setCookie(url: String, cookieJson: String, promise: DREPromise?) {
        promise ?: return
        ThreadUtils.execute { setCookieInternal(promise, cookieJson, url, this) }
    }
}
