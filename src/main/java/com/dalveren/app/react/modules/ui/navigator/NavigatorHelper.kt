/*
 * Each open method starts an Activity or hands a NavigationPath to the navigator2 of the
 * application component. jump is navigate with no params and the helper's own activity. Params
 * arrive as a JSON string. They become a Gson JsonObject for navigator routes, or a plain map for
 * DRE pages. Invalid JSON gives null or an empty map rather than an exception.
 */
package com.dalveren.app.react.modules.ui.navigator

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dre.DRESinglePageActivity
import com.dalveren.leego.DREActivityDelegate
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.navigator.NavigationPath
import com.dalveren.web.sdk.bridge.protocol.externallink.OpenExternalLinkRequest
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * Opens pages from a screen: an app path ("dre/…" pages in a DRE page screen, the others through
 * the app's navigator routes), web and external links, and React Native pages.
 */
open class NavigatorHelper(val activity: Activity) {

    open fun jump(url: String?) {
        navigate(activity, url, null)
    }

    open fun navigate(from: Activity?, apprl: String?, params: String?) {
        val current = from ?: activity
        if (apprl.isNullOrEmpty()) return
        // A "dre/" path skips the router: the NavPage carries the path and its params into a new
        // DRESinglePageActivity. For example, "dre/cart" with {"a":1} gives params {a=1}.
        if (apprl.startsWith("dre/")) {
            val page = NavPage()
            page.url = apprl
            page.params = HashMap(jsonToMap(params))
            current.startActivity(
                Intent(current, DRESinglePageActivity::class.java).putExtra(DREActivityDelegate.PAGE_MODEL, page)
            )
            return
        }
        ShopeeApplication.getInstance().component.navigator2()
            .navigate(current, NavigationPath.of(apprl), toJsonObject(params))
    }

    open fun navigateWeb(from: Activity, url: String?) {
        if (url.isNullOrEmpty()) return
        from.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** 1 when an app took the link, 0 when there was no link or no app for it. */
    open fun openExternalLink(request: OpenExternalLinkRequest?, from: Activity): Int {
        val url = request?.url
        if (url.isNullOrEmpty()) return 0
        try {
            // NEW_TASK lets the link open in its own task. An ActivityNotFoundException means no
            // installed app takes the URL, and it is reported as 0.
            from.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            return 0
        }
        return 1
    }

    open fun pushRN(from: Activity, moduleName: String?, jsBundleName: String?, initialPropsId: Int, params: String?) {
        if (moduleName.isNullOrEmpty()) return
        // The module name becomes the route "rn/<moduleName>", so "mePage" gives rn/mePage.
        ShopeeApplication.getInstance().component.navigator2()
            .navigate(from, NavigationPath.of("rn/$moduleName"), toJsonObject(params))
    }

    /**
     * Malformed JSON, or a top level that is not an object (for example "[1]"), makes the parse or
     * asJsonObject throw, and the catch turns that into null.
     */
    private fun toJsonObject(params: String?): JsonObject? = try {
        if (params.isNullOrEmpty()) null else JsonParser.parseString(params).asJsonObject
    } catch (e: Exception) {
        null
    }

    /**
     * Nested objects and arrays become their JSON text, so {"x":{"y":1}} maps x to "{\"y\":1}".
     * JSONObject.NULL becomes the string "null".
     */
    private fun jsonToMap(params: String?): Map<String, Any> = try {
        val json = if (params.isNullOrEmpty()) JSONObject() else JSONObject(params)
        json.keys().asSequence().associateWith { key ->
            json.get(key).let { if (it is String || it is Number || it is Boolean) it else it.toString() }
        }
    } catch (e: Exception) {
        emptyMap()
    }
}
