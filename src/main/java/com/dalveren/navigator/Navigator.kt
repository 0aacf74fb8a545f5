package com.dalveren.navigator

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.sdk.modules.ui.navigator.NavigatorParams
import com.dalveren.sdk.modules.ui.navigator.interfaces.NavigationResultListener
import com.dalveren.navigator.routing.ApprlRoute
import java.util.concurrent.ConcurrentHashMap

/**
 * Opens the app's pages by path through the routes the providers registered. A page whose screen
 * is not installed is not opened.
 */
class Navigator : com.dalveren.sdk.modules.ui.navigator.Navigator {
    fun navigate(activity: Activity, path: NavigationPath, data: JsonObject? = null) {
        val route = findRoute(path) ?: return
        val intent = route.createIntent(activity, withQuery(path, data))
        try {
            activity.packageManager.getActivityInfo(intent.component!!, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return
        }
        // The screen's result comes back to the caller's onActivityResult under request code 1021,
        // where the account screens read it.
        activity.startActivityForResult(intent, 1021)
    }

    /** Opens the page with the data, a screen's own page (see [NavigationPath.fromActivity]) directly. */
    fun navigateWithData(activity: Activity, path: NavigationPath, data: JsonObject) {
        val json = JsonParser.parseString(data.toString()).asJsonObject
        val screen = path.activity ?: return navigate(activity, path, json)
        activity.startActivity(Intent(activity, screen).putExtra("data", json.toString()))
    }

    /**
     * Opens the page the data names under "page" with the data, its result coming back under the
     * request code; data naming no page that is installed opens nothing.
     */
    fun pushForResult(activity: Activity, data: JsonObject, requestCode: Int) {
        val page = data.get("page")?.takeIf { it.isJsonPrimitive }?.asString ?: return
        val route = findRoute(NavigationPath.of(page)) ?: return
        val intent = route.createIntent(activity, data)
        try {
            activity.packageManager.getActivityInfo(intent.component!!, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return
        }
        activity.startActivityForResult(intent, requestCode)
    }

    /** Opens the SDK's page of that path with no data. */
    fun navigate(activity: Activity, path: com.dalveren.sdk.modules.ui.navigator.NavigationPath) = push(activity, path, null)

    /** Opens the SDK's page the way [navigate] opens the page of that path. */
    override fun push(activity: Activity, path: com.dalveren.sdk.modules.ui.navigator.NavigationPath, data: JsonObject?) =
        navigate(activity, NavigationPath.of(path.path), data)

    /** Leaves the screen, handing the data back to its caller as the string extra "data". */
    fun pop(activity: Activity, data: JsonObject?) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("data", data?.toString()))
        activity.finish()
    }

    /** Hands the data a popped page left (see [pop]) to the page that opened it, when it takes results. */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (activity !is NavigationResultListener) return
        activity.onNavigationResult(requestCode, resultCode.toString(), NavigatorParams.fromIntent(data))
    }

    /**
     * Leaves the screen, handing the data back to its caller both as its pop data (the extra "data")
     * and as its push data (the extra "PUSH_DATA_KEY", whose "page" names the screen).
     */
    fun popWithData(activity: Activity, data: JsonObject) {
        activity.setResult(
            Activity.RESULT_OK,
            Intent().putExtra("data", data.toString()).putExtra("PUSH_DATA_KEY", data.toString())
        )
        activity.finish()
    }

    companion object {
        private val routes = ConcurrentHashMap<String, ApprlRoute>()

        /** A later route of the same path replaces the earlier one. */
        @JvmStatic
        fun registerRoutes(list: List<ApprlRoute>) {
            list.forEach { routes[it.path] = it }
        }

        /** The route of the path, its query ("?sessionId=1&…") aside. */
        @JvmStatic
        fun findRoute(path: NavigationPath): ApprlRoute? = routes[path.path.substringBefore('?')]

        /** The data with the path's query parameters added as strings, where the data lacks them. */
        private fun withQuery(path: NavigationPath, data: JsonObject?): JsonObject? {
            val uri = Uri.parse(path.path)
            if (uri.query == null) return data
            val merged = data?.deepCopy() ?: JsonObject()
            uri.queryParameterNames.filterNot { merged.has(it) }.forEach { merged.addProperty(it, uri.getQueryParameter(it)) }
            return merged
        }
    }
}
