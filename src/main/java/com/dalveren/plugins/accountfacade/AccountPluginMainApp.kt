package com.dalveren.plugins.accountfacade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.pluginaccount.event.EventBus

/**
 * The app as the account plugin's screens reach it: told when the signed-in user's password has
 * changed, it keeps that the user has a password and posts PASSWORD_CHANGED on the plugin's bus;
 * it opens the web pages the screens link to.
 */
class AccountPluginMainApp(private val appContext: Context, private val eventBus: EventBus) {

    fun onPasswordChanged() {
        val userStore = ShopeeApplication.get(appContext).appComponent!!.userStore()
        val user = userStore.getUserInfo()
        user.hasPassword = true
        userStore.setUserInfo(user)
        eventBus.post(PASSWORD_CHANGED, null)
    }

    /** Opens the web page at the URL, a path being taken under the app's server address. */
    fun openUrl(activity: Activity, url: String) {
        val address = if (Uri.parse(url).scheme != null) url
        else ShopeeApplication.get(appContext).appComponent!!.apiHolder().baseUrl + url.trimStart('/')
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
    }

    companion object {
        const val PASSWORD_CHANGED = "PASSWORD_CHANGED"
    }
}
