/*
 * Reacts to SDK login-status events: only a logged-in event that is also a new login rebuilds the
 * user component on top of the app component, and if the plugin was already set up, it runs plugin
 * setup again.
 */
package com.dalveren.pluginaccount

import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.dalveren.pluginaccount.di.user.UserComponentBuilder
import com.dalveren.sdk.event.EventListener2
import java.util.Objects

class LoginStatusListener : EventListener2() {
    override fun onEvent(data: JsonObject?) {
        // A null payload or a missing key counts as false, so nothing happens.
        val isLoggedIn = data?.get("isLoggedIn")?.asBoolean ?: false
        if (!isLoggedIn) {
            return
        }
        val isNewLogin = data?.get("isNewLogin")?.asBoolean ?: false
        if (isNewLogin) {
            PluginAccountApp.apply {
                // Rebuild the user-scoped component on top of the app component
                val component = appComponent
                // Throws before building if the app component is absent.
                Objects.requireNonNull(component)
                userComponent = UserComponentBuilder(l0(), component)
                if (isPluginInited()) {
                    initPlugin(
                        AccountFeatureProvider.getInstance().getApplication(),
                        pluginContext
                    )
                }
            }
        }
    }
}
