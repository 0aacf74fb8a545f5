package com.dalveren.app.ui.home.native_home.comps

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.options.PushOption
import com.google.gson.JsonObject

/** Opens the home page's links (app paths) from the activity in front. */
object NativeNavigator {
    private val navigator = Navigator()

    @JvmStatic
    fun navigate(url: String) {
        val activity = ShopeeApplication.get().component.activityTracker().activity ?: return
        navigator.navigate(activity, NavigationPath.of(url))
    }

    /** Opens the module's page with params. */
    @JvmStatic
    fun navigateToModule(module: String, params: JsonObject, option: PushOption) {
        val activity = ShopeeApplication.get().component.activityTracker().activity ?: return
        navigator.navigate(activity, NavigationPath.of(module), params)
    }

    /** Opens the link (an app path) with data. */
    @JvmStatic
    fun openUrl(url: String, data: JsonObject) {
        val activity = ShopeeApplication.get().component.activityTracker().activity ?: return
        navigator.navigate(activity, NavigationPath.of(url), data)
    }

    /**
     * Opens the link with data, or fallbackUrl when no page of the app answers the link; source
     * names the section the link comes from.
     */
    @JvmStatic
    fun openUrlWithFallback(url: String, fallbackUrl: String, data: JsonObject, source: Int) {
        openUrl(if (Navigator.findRoute(NavigationPath.of(url)) != null) url else fallbackUrl, data)
    }
}
